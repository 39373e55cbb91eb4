/*
 * Robolectric tests that drive MainActivity and QuizActivity against the shown database and
 * sign-in classes. Each test starts from empty "Quiz" and "Answer" nodes, with Ann signed in and
 * one poll, q1, whose answers go under Answer/k1. Helpers store polls and answers, launch the
 * list, tap its first row to get the intent that opens QuizActivity, and count stored answers
 * through a query. The shown database calls its listeners before the call that triggers them
 * returns, so results can be checked right after each write; the main looper is idled only for UI
 * work posted by the views.
 */
package com.talrono.rizingtech.ptiiupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PollTest {

    /**
     * Radio button ids in letter order: index 0 is "a" and index 3 is "d".
     * ownStoredAnswerLocksPoll and assertLocked rely on this pairing.
     */
    static final int[] OPTIONS = {R.id.option_one, R.id.option_two, R.id.option_three, R.id.option_four};

    @Before
    public void storePoll() {
        // Both nodes are cleared first because the database object lasts for the whole process;
        // otherwise polls and answers from an earlier test would still be there.
        FirebaseDatabase.getInstance().getReference("Quiz").setValue(null);
        FirebaseDatabase.getInstance().getReference("Answer").setValue(null);
        // Every test starts signed in as Ann. The lock tests show that only stored answers
        // carrying this name lock the poll.
        FirebaseAuth.getInstance().signIn("Ann");
        // The value_key k1 is where storeAnswer writes, which ties every stored answer to this
        // poll.
        storePoll("q1", "Best fruit?", "k1");
    }

    /**
     * Stores a poll under Quiz/key as a map whose keys match QuizClass's field names, so reading
     * it back fills every field. The four option texts are always the same.
     */
    static void storePoll(String key, String question, String valueKey) {
        Map<String, String> poll = new HashMap<>();
        poll.put("question_one", question);
        poll.put("option_one", "Apple");
        poll.put("option_two", "Pear");
        poll.put("option_three", "Plum");
        poll.put("option_four", "Fig");
        poll.put("value_key", valueKey);
        FirebaseDatabase.getInstance().getReference("Quiz").child(key).setValue(poll);
    }

    /**
     * Each answer gets a pushed key, so repeated and identical answers each become a separate
     * child. A null name leaves the stored answer with no name child, because null values are
     * dropped when stored.
     */
    static void storeAnswer(String name, String letter) {
        Map<String, String> answer = new HashMap<>();
        answer.put("name", name);
        answer.put("answers", letter);
        FirebaseDatabase.getInstance().getReference("Answer").child("k1").push().setValue(answer);
    }

    /**
     * Counts the children of Answer/k1 whose given child equals value; answers a, a and b give 2
     * for ("answers", "a"). The count is read right after the listener is added, which relies on
     * the listener having been called before addListenerForSingleValueEvent returns.
     */
    static long countAnswers(String child, String value) {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but can still write into an array.
        final long[] count = new long[1];
        FirebaseDatabase.getInstance().getReference("Answer").child("k1").orderByChild(child).equalTo(value)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        count[0] = dataSnapshot.getChildrenCount();
                    }

                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return count[0];
    }

    static RecyclerView launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main thread, such as the list's layout, so the rows exist as
        // child views before a test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.recyclerView);
    }

    /** Taps the first row of the launcher screen and returns the intent it starts. */
    static Intent tapFirstRow() {
        RecyclerView list = launch();
        list.getChildAt(0).findViewById(R.id.linear_layout).performClick();
        // The intent is taken from the shadow of the activity that owns the list, because the row
        // starts QuizActivity from that activity.
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    static QuizActivity openPoll() {
        // QuizActivity is built from the intent the row actually starts, so it receives only what
        // that intent carries.
        return Robolectric.buildActivity(QuizActivity.class, tapFirstRow()).setup().get();
    }

    static String text(QuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherListsStoredPolls() {
        storeAnswer("Bob", "a");
        RecyclerView list = launch();
        assertEquals(1, list.getChildCount());
        assertEquals("Best fruit?", ((TextView) list.getChildAt(0).findViewById(R.id.qustion)).getText().toString());
        // answer_name ends up as Bob, the name of the only answer stored under k1.
        assertEquals("Bob", ((QuizAdapter) list.getAdapter()).answer_name);

        // A poll stored after launch must appear as a second row, which shows that the listener
        // keeps reporting additions and not only the initial children.
        storePoll("q2", "Best colour?", "k2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Best colour?", ((TextView) list.getChildAt(1).findViewById(R.id.qustion)).getText().toString());
    }

    @Test
    public void tappedRowOpensPollWithItsOptions() {
        QuizActivity quiz = openPoll();
        assertEquals("Best fruit?", text(quiz, R.id.qustion_));
        assertEquals("Apple", text(quiz, R.id.option_one));
        assertEquals("Pear", text(quiz, R.id.option_two));
        assertEquals("Plum", text(quiz, R.id.option_three));
        assertEquals("Fig", text(quiz, R.id.option_four));
        assertEquals("k1", quiz.key_value);

        FirebaseAuth.getInstance().signOut();
        // After sign-out, the row starts an intent with no extras, and a QuizActivity built from
        // that intent finishes at once.
        Intent signedOut = tapFirstRow();
        assertNull(signedOut.getExtras());
        assertTrue(Robolectric.buildActivity(QuizActivity.class, signedOut).setup().get().isFinishing());
    }

    @Test
    public void pollShowsAnswerCounts() {
        // Two a, one b, no c and one d: each option's count must match its letter, including 0 for
        // an option nobody chose.
        storeAnswer("Bob", "a");
        storeAnswer("Cy", "a");
        storeAnswer("Di", "b");
        storeAnswer("Ed", "d");
        QuizActivity quiz = openPoll();
        assertEquals("2", text(quiz, R.id.option_one_));
        assertEquals("1", text(quiz, R.id.option_two_));
        assertEquals("0", text(quiz, R.id.option_three_));
        assertEquals("1", text(quiz, R.id.option_four_));
    }

    @Test
    public void submitStoresEachCheckedAnswer() {
        QuizActivity quiz = openPoll();
        // With nothing checked, submitting only shows a toast and stores nothing.
        quiz.findViewById(R.id.submint_anwser).performClick();
        assertEquals("Please select option first...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, countAnswers("name", "Ann"));

        quiz.findViewById(R.id.option_two).performClick();
        quiz.findViewById(R.id.submint_anwser).performClick();
        // performClick calls the listener even on a view hidden by the first submit, so the second
        // tap stores a second answer; option_two maps to letter b.
        quiz.findViewById(R.id.submint_anwser).performClick();
        assertEquals(2, countAnswers("name", "Ann"));
        assertEquals(2, countAnswers("answers", "b"));
    }

    @Test
    public void ownStoredAnswerLocksPoll() {
        String[] letters = {"a", "b", "c", "d"};
        for (int chosen = 0; chosen < 4; chosen++) {
            // Answers are cleared on each pass, so only Ann's single answer, with the letter for
            // index chosen, decides which option is locked.
            FirebaseDatabase.getInstance().getReference("Answer").setValue(null);
            storeAnswer("Ann", letters[chosen]);
            assertLocked(openPoll(), chosen);
        }
    }

    @Test
    public void submittedAnswerLocksPollAtOnce() {
        QuizActivity quiz = openPoll();
        quiz.findViewById(R.id.option_one).performClick();
        // The lock must follow the submit immediately, without reopening the poll.
        quiz.findViewById(R.id.submint_anwser).performClick();
        assertLocked(quiz, 0);
    }

    @Test
    public void otherUsersAnswerLeavesPollOpen() {
        storeAnswer("Bob", "a");
        // An answer with no name must not count as Ann's, just as Bob's does not.
        storeAnswer(null, "a");
        QuizActivity quiz = openPoll();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.submint_anwser).getVisibility());
        for (int option : OPTIONS) {
            assertTrue(quiz.findViewById(option).isEnabled());
            assertFalse(((RadioButton) quiz.findViewById(option)).isChecked());
        }
    }

    /**
     * A locked poll hides submit and checks only the chosen option, giving it the
     * selectable_layout background. Every other option must be disabled; the chosen option's
     * enabled state is not checked.
     */
    static void assertLocked(QuizActivity quiz, int chosen) {
        assertEquals(View.GONE, quiz.findViewById(R.id.submint_anwser).getVisibility());
        for (int i = 0; i < 4; i++) {
            RadioButton option = quiz.findViewById(OPTIONS[i]);
            assertEquals(i == chosen, option.isChecked());
            if (i == chosen) {
                assertEquals(R.drawable.selectable_layout, shadowOf(option.getBackground()).getCreatedFromResId());
            } else {
                assertFalse(option.isEnabled());
            }
        }
    }
}
