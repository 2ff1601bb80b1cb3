/*
 * Shows the answered-survey screen by inflating its layout; it keeps no state and handles no
 * input.
 */
package co.allalio.mventasg.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.R;

public class SurveyAnsweredActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_answered);
    }
}
