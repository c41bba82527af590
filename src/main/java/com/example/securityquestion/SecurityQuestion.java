/*
 * Collects a question from the spinner, an answer and a PIN, then writes all three and a flag
 * under Utills.ISSECURITYQUESTIONSET through LoginPreferenceManager and closes. The PIN goes under
 * "passwordpin", the key PinLockActivity checks and replaces.
 */
package com.example.securityquestion;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.example.utils.LoginPreferenceManager;
import com.example.utils.Utills;
import com.torteren.photography.gallery.photovideo.R;

/**
 * Sets the security lock: a question, its answer and a PIN. Hiding needs the lock.
 */
public class SecurityQuestion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        final Spinner spQuestion = (Spinner) findViewById(R.id.spQuestion);
        final EditText etAnswer = (EditText) findViewById(R.id.etAnswer);
        final EditText etPin = (EditText) findViewById(R.id.etPin);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is trimmed before the check and the save, so "  blue " is stored as
                // "blue" and an answer of only spaces counts as empty; the PIN is not trimmed.
                String answer = etAnswer.getText().toString().trim();
                String pin = etPin.getText().toString();
                // Nothing is saved until both fields are filled.
                if (answer.length() == 0) {
                    etAnswer.setError("Enter your answer");
                } else if (pin.length() == 0) {
                    etPin.setError("Enter a PIN");
                } else {
                    // The spinner's selected item is saved as its text.
                    LoginPreferenceManager.SaveStringData(getApplicationContext(), "question", spQuestion.getSelectedItem().toString());
                    LoginPreferenceManager.SaveStringData(getApplicationContext(), "answer", answer);
                    LoginPreferenceManager.SaveStringData(getApplicationContext(), "passwordpin", pin);
                    // The flag is written after the three values.
                    LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utills.ISSECURITYQUESTIONSET, true);
                    finish();
                }
            }
        });
    }
}
