/*
 * Turns a SecurityException into a runtime permission request, using the exception's message as
 * the permission name and the fixed PERMISSION_REQUEST as the request code.
 */
package core;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Base of the app's activities. A SecurityException raised for a missing permission carries the
 * permission's name as its message; the activity asks the user for that permission.
 */
public abstract class ErrorListener extends AppCompatActivity {

    private static final int PERMISSION_REQUEST = 1;

    public void onSecurityException(SecurityException e) {
        ActivityCompat.requestPermissions(this, new String[]{e.getMessage()}, PERMISSION_REQUEST);
    }
}
