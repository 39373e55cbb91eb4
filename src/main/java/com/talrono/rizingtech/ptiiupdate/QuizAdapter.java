/*
 * Binds a list of QuizClass polls to rows that show the question and open QuizActivity on tap.
 * Each bind also starts a child listener on Answer/<value_key>, which writes the name from each
 * arriving record into the adapter-wide answer_name field. A tap passes the poll key, the question
 * and the four options as extras when a user is signed in. Otherwise it opens QuizActivity with no
 * extras.
 */
package com.talrono.rizingtech.ptiiupdate;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.ViewHolder> {

    /**
     * This initial list is replaced by the constructor argument, which is stored by reference, not
     * copied.
     */
    ArrayList<QuizClass>quizClasses=new ArrayList<>();
    Context  context;
    View.OnClickListener onClickListener;
    TextView text_title,text_dec;
    ImageView imageView;
    String title_,dec_,_date;
    LinearLayout linearLayout;
    String key,answer_name;

    public QuizAdapter(ArrayList<QuizClass> quizClasses, Context context) {
        this.quizClasses = quizClasses;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(context).inflate(R.layout.quizadapter_layout,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        final QuizClass quizClass=quizClasses.get(i);
        //set question...
        viewHolder.textView.setText(quizClass.getQuestion_one());
        // text_dec also receives the question text, not an option.
        viewHolder.text_dec.setText(quizClass.getQuestion_one());
        // Starts get_answer_name for this row's key each time the row is bound.
        get_answer_name(quizClass.getValue_key());

       // set on click listener on this layout...................

        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sign-in check only decides whether extras are sent. QuizActivity shows a
                // toast and finishes for a signed-out user.
                FirebaseUser firebaseUser=FirebaseAuth.getInstance().getCurrentUser();
                if (firebaseUser != null)
                {

                    Intent intent=new Intent(context,QuizActivity.class);
                    // These extra keys must match the getString keys in QuizActivity.onCreate,
                    // including option for the first option and option_four_com for the fourth.
                    intent.putExtra("key_value",quizClass.getValue_key());
                    intent.putExtra("question",quizClass.getQuestion_one());
                    intent.putExtra("option",quizClass.getOption_one());
                    intent.putExtra("option_two",quizClass.getOption_two());
                    intent.putExtra("option_three",quizClass.getOption_three());
                    intent.putExtra("option_four_com",quizClass.getOption_four());

                    context.startActivity(intent);


                }else {
                    Intent intent=new Intent(context,QuizActivity.class);
                    context.startActivity(intent);
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per QuizClass in the list that was passed in.
        return quizClasses.size();
    }

    /**
     * Holds the row views. Creating one also copies the freshly inflated layout text into the
     * adapter's title_ and dec_ fields, so those fields hold layout text, not poll data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView,text_dec,text_date;
        ImageView imageView;
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView=itemView.findViewById(R.id.qustion);
            text_dec=itemView.findViewById(R.id.option);
            title_=textView.getText().toString();
            dec_=text_dec.getText().toString();

            linearLayout=itemView.findViewById(R.id.linear_layout);

        }
    }

    /**
     * Listens to every record under Answer/<value_key>. onChildAdded runs for the existing records
     * and for each one added later.
     */
    public void  get_answer_name(String value_key)
    {

        DatabaseReference databaseReference=FirebaseDatabase.getInstance().getReference("Answer").child(value_key);
        databaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                // answer_name is one field shared by all rows, so it ends up holding the name from
                // whichever record arrived last, for any question.
                AnswerClass answerClass=dataSnapshot.getValue(AnswerClass.class);
                // Each record is mapped to AnswerClass, so its name field must match what
                // QuizActivity writes through setName.
                answer_name=answerClass.getName();




            }
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }
            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled listener is reported as a short toast showing the error text.
                Toast.makeText(context,databaseError.toString(),Toast.LENGTH_SHORT).show();
            }
        });

    }
}
