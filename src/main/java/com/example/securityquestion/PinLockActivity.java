/*
 * Shows an old-PIN field, a new-PIN field and a save button, and compares the old PIN with the
 * value stored under "passwordpin", the key SecurityQuestion writes.
 */
package com.example.securityquestion;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.utils.LoginPreferenceManager;
import com.torteren.photography.gallery.photovideo.R;

/**
 * With the extra type "changepassword": asks for the current PIN and a new one, and replaces the
 * stored PIN only when the current one is right.
 */
public class PinLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);
        final EditText etOldPin = (EditText) findViewById(R.id.etOldPin);
        final EditText etNewPin = (EditText) findViewById(R.id.etNewPin);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPin = etNewPin.getText().toString();
                // The old PIN is checked first, so a wrong old PIN is reported even when the new
                // field is empty. Comparison is exact text with no trimming, so " 1234" does not
                // match "1234"; any non-empty new text, spaces included, becomes the PIN.
                if (!etOldPin.getText().toString().equals(LoginPreferenceManager.GetStringData(getApplicationContext(), "passwordpin"))) {
                    etOldPin.setError("Wrong PIN");
                } else if (newPin.length() == 0) {
                    etNewPin.setError("Enter a new PIN");
                } else {
                    LoginPreferenceManager.SaveStringData(getApplicationContext(), "passwordpin", newPin);
                    // The screen closes only after a save; on an error it stays open with the
                    // error shown on the field.
                    finish();
                }
            }
        });
    }
}
