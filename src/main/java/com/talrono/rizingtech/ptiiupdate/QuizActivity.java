/*
 * Opens one poll taken from the launching intent, shows per-option answer counts and watches the
 * same Answer/<key_value> node so that a record already left by the signed-in user locks the form
 * on that choice. onCreate turns away a signed-out user, binds the views, fills the question and
 * options from the extras, then starts four one-shot count queries and one lasting child listener,
 * all keyed by key_value. A radio tap stores a letter in value, and submit pushes a record holding
 * a name and a letter. The child listener then receives that new record and hides submit.
 * onDestroy detaches the listener that get_poll_data stored.
 */
package com.talrono.rizingtech.ptiiupdate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows one poll question with four options, shows how many earlier answers each option has, and
 * stores the user's pick under Answer/<key_value>. The letters "a" to "d" stand for option_one to
 * option_four everywhere: in onClick, in the get_data_* queries and in get_poll_data.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    RadioGroup radioGroup;
    RadioButton option_one,option_two,option_three,option_four;
    TextView question,option_one_count,option_two_count,option_three_count,option_four_count;
    Button submit_btn;
    String select_value;
    /**
     * Poll key read from the extras. Every read and write in this class goes under
     * Answer/<key_value>, and onDestroy needs the same path to detach the listener.
     */
    String key_value;
    FirebaseAuth firebaseAuth;
   /**
    * The chosen letter, from "a" to "d". It stays null until onClick sees a checked option, and
    * submit refuses to write while it is null.
    */
   String value;
   public static  int count;
   /**
    * Handle returned by addChildEventListener, kept so onDestroy can remove it. It stays null when
    * onCreate returns early for a signed-out user.
    */
   ChildEventListener poll_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        submit_btn=findViewById(R.id.submint_anwser);

        FirebaseUser firebaseUser=FirebaseAuth.getInstance().getCurrentUser();
        // A signed-out tap arrives with no extras and has no name to answer under.
        if (firebaseUser == null)
        {
            Toast.makeText(this,"Please sign in first...",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The display name is the only identity stored with an answer and the value get_poll_data
        // compares against. It is final so the submit listener can capture it.
        final String user=firebaseUser.getDisplayName();

        radioGroup=findViewById(R.id.radioGroup);
        question=findViewById(R.id.qustion_);
        option_one=findViewById(R.id.option_one);
        option_two=findViewById(R.id.option_two);
        option_three=findViewById(R.id.option_three);
        option_one_count=findViewById(R.id.option_one_);
        option_two_count=findViewById(R.id.option_two_);
        option_three_count=findViewById(R.id.option_three_);
        option_four_count=findViewById(R.id.option_four_);
        option_four=findViewById(R.id.option_four);


        // Extras come from the row click in QuizAdapter. The option keys are not uniform (option,
        // option_two, option_three, option_four_com), so both sides must use the same strings.
        Bundle bundle=getIntent().getExtras();
        if (bundle != null)
        {

            question.setText(bundle.getString("question"));
            option_one.setText(bundle.getString("option"));
            option_two.setText(bundle.getString("option_two"));
            option_three.setText(bundle.getString("option_three"));
            option_four.setText(bundle.getString("option_four_com"));
            key_value=bundle.getString("key_value");



        }

        // Each count is fetched once. Answers added later, including this user's own submit, don't
        // change the shown numbers while this screen stays open.
        get_data_a(key_value);
        get_data_b(key_value);
        get_data_c(key_value);
        get_data_d(key_value);
        get_poll_data(key_value);

        //set on click listener...............

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The AddsClass view is shown on every tap, whether or not an option is selected.
                AddsClass addsClass=new AddsClass(QuizActivity.this);
                addsClass.displayAddView();
                if (value==null)
                {
                    Toast.makeText(QuizActivity.this,"Please select option first...",Toast.LENGTH_SHORT).show();
                }

                else {
                    // push() creates a new time-ordered child key, so each tap that passes the
                    // null check adds a separate record rather than overwriting an earlier one.
                    DatabaseReference databaseReference=FirebaseDatabase.getInstance().getReference("Answer").child(key_value).push();
                    AnswerClass answerClass=new AnswerClass();
                    answerClass.setName(user);
                    answerClass.setAnswers(value);
                    // The write is not awaited. The lock comes when the get_poll_data listener
                    // receives this record, matches the user's name and hides submit.
                    databaseReference.setValue(answerClass);
                }

            }
        });
    }


    @Override
    public void onClick(View view) {

        // The view is cast to RadioButton, so only the four option buttons may be routed here. A
        // tap that leaves its button unchecked keeps the previous letter.
        boolean check=((RadioButton)view).isChecked();
        switch (view.getId() )
        {
            case R.id.option_one:
                if (check){
                        value="a";
                      }
                       break;

            case R.id.option_two:
                if (check){
                    value="b";
                }
                break;
            case  R.id.option_three:

                if (check){
                    value="c";
                }
                break;
            case R.id.option_four:
                if (check){
                    value="d";
                }
                break;
        }
    }


    /**
     * Counts answers for option one. The query keeps the children of Answer/<key> whose answers
     * field equals "a", and getChildrenCount gives their number; for example, records a, b, a give
     * 2.
     */
    public void get_data_a(String key)
    {
        FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
        DatabaseReference reference=firebaseDatabase.getReference("Answer").child(key);
        Query query=reference.orderByChild("answers").equalTo("a");
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                long count=dataSnapshot.getChildrenCount();

                option_one_count.setText(String.valueOf(count));



            }

            // On a cancelled read the count view is left unchanged.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Same one-shot query as get_data_a with "b", written to option_two_count.
     */
    public void get_data_b(String key)
    {
        FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
        DatabaseReference reference=firebaseDatabase.getReference("Answer").child(key);
        Query query=reference.orderByChild("answers").equalTo("b");
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                long count=dataSnapshot.getChildrenCount();
                option_two_count.setText(String.valueOf(count));


            }
            @Override
            public void onCancelled(DatabaseError databaseError) {


            }
        });

    }

    /**
     * Same one-shot query as get_data_a with "c", written to option_three_count.
     */
    public void get_data_c(String key)
    {
        FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
        DatabaseReference reference=firebaseDatabase.getReference("Answer").child(key);
        Query query=reference.orderByChild("answers").equalTo("c");
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                long count=dataSnapshot.getChildrenCount();

                option_three_count.setText(String.valueOf(count));


            }
            @Override
            public void onCancelled(DatabaseError databaseError) {


            }
        });

    }

    /**
     * Same one-shot query as get_data_a with "d", written to option_four_count.
     */
    public void get_data_d(String key)
    {
        FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
        DatabaseReference reference=firebaseDatabase.getReference("Answer").child(key);
        Query query=reference.orderByChild("answers").equalTo("d");
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                long count=dataSnapshot.getChildrenCount();

                option_four_count.setText(String.valueOf(count));

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {


            }
        });

    }

    /**
     * Unlike the count queries, this listener stays attached. onChildAdded fires once for each
     * existing record under Answer/<key> and again for each record added later, so the lock
     * applies both to an earlier answer and to a fresh submit.
     */
    public void get_poll_data(String key)
   {
       FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
       DatabaseReference databaseReference=firebaseDatabase.getReference("Answer").child(key);
       poll_listener=databaseReference.addChildEventListener(new ChildEventListener() {
           @Override
           public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
               String user=dataSnapshot.child("name").getValue(String.class);
               String ans=dataSnapshot.child("answers").getValue(String.class);
               // The name is looked up for each record, so it reflects the user signed in when the
               // callback runs.
               String  current_user=FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
               // A record without a name is no one's.
               if (user == null) return;
                             // Matches only when the record's "name" equals the display name that
                             // submit stores. Then the chosen option is checked and highlighted,
                             // the other options are disabled and submit is hidden, which locks
                             // the poll for this user.
                             if (   user.equals(current_user) &&  ans.equals("a"))
                             {
                                 option_one.setChecked(true);
                                 option_one.setBackground
                                         (ContextCompat.getDrawable
                                                 (getApplicationContext(), R.drawable.selectable_layout));
                                 option_two.setEnabled(false);
                                 option_three.setEnabled(false);
                                 option_four.setEnabled(false);
                                 submit_btn.setVisibility(View.GONE);

                             }
                             else if (user.equals(current_user) && ans.equals("b"))
                             {
                                 option_one.setEnabled(false);
                                 option_two.setChecked(true);
                                 option_two.setBackground
                                         (ContextCompat.getDrawable
                                                 (
                                                         getApplicationContext(), R.drawable.selectable_layout));

                                 option_three.setEnabled(false);
                                 option_four.setEnabled(false);
                                 submit_btn.setVisibility(View.GONE);

                             }
               // The c and d checks are separate ifs instead of else-ifs. A record carries a
               // single letter, so at most one branch runs for each record.
               if (   user.equals(current_user) &&  ans.equals("c")) {
                   option_one.setEnabled(false);
                   option_four.setEnabled(false);
                   option_two.setEnabled(false);
                   option_three.setChecked(true);
                   option_three.setBackground
                           (ContextCompat.getDrawable
                                   (getApplicationContext(), R.drawable.selectable_layout));

                   submit_btn.setVisibility(View.GONE);
               }
               if (   user.equals(current_user) &&  ans.equals("d")) {
                   option_one.setEnabled(false);
                   option_three.setEnabled(false);
                   option_two.setEnabled(false);
                   option_four.setChecked(true);
                   // No branch disables the chosen button. This branch also sets option four
                   // enabled explicitly.
                   option_four.setEnabled(true);
                   option_four.setBackground
                           (ContextCompat.getDrawable
                                   (getApplicationContext(), R.drawable.selectable_layout));

                   submit_btn.setVisibility(View.GONE);
               }


           }

           // Edits and deletions of records are ignored, so once the lock is applied it stays for
           // the life of this screen.
           @Override
           public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

           }

           @Override
           public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

           }

           @Override
           public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

           }

           @Override
           public void onCancelled(@NonNull DatabaseError databaseError) {

           }
       });
   }

    /**
     * The reference is rebuilt from key_value at the same location get_poll_data listened on, so
     * removeEventListener can find the registered listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poll_listener != null)
        {
            FirebaseDatabase.getInstance().getReference("Answer").child(key_value).removeEventListener(poll_listener);
        }
    }
}
