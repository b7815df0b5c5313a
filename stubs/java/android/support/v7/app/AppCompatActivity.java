// Replacement for appcompat's AppCompatActivity (not served here): a support-v4 r7 FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
