/*
 * Shows the frequent-questions screen by inflating one fixed layout; it adds no behavior beyond
 * that.
 */
package co.allalio.mventasg.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.R;

public class FrequentQuestions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_questions);
    }
}
