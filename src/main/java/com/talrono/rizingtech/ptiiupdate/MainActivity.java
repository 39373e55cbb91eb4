/*
 * Shows every poll as a row. It hands one shared list to a QuizAdapter and attaches that adapter
 * to the list view. It then listens on the "Quiz" node, so each poll already stored, and each one
 * added later, is read into a QuizClass, appended to the list and announced to the adapter by its
 * index.
 */
package com.talrono.rizingtech.ptiiupdate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

/**
 * The launcher screen: lists every poll stored under "Quiz" through QuizAdapter.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapter holds this same list, not a copy, so appending here changes what it shows.
        // The list starts empty and only the listener fills it.
        final ArrayList<QuizClass> quizClasses=new ArrayList<>();
        final QuizAdapter quizAdapter=new QuizAdapter(quizClasses,this);
        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setAdapter(quizAdapter);

        FirebaseDatabase.getInstance().getReference("Quiz").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // Rows follow the order in which children are reported. The new item's index is
                // the last one: a list of size 3 gives position 2.
                quizClasses.add(dataSnapshot.getValue(QuizClass.class));
                quizAdapter.notifyItemInserted(quizClasses.size()-1);
            }

            // Changes, removals and moves do nothing, so a poll edited or deleted after it was
            // shown keeps its row as first read.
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
}
