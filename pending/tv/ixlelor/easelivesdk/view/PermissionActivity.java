/*
 * Asks the user for the permissions named in the launching intent's "permissions" extra and
 * rebroadcasts the outcome. onCreate requests them under code 19191, and
 * onRequestPermissionsResult matches that code, sends the permission names and grant results
 * through PermissionResultBroadcaster, then closes.
 */
package tv.ixlelor.easelivesdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;

import tv.ixlelor.easelivesdk.util.PermissionResultBroadcaster;

public class PermissionActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no extra there is nothing to ask for, so the activity closes at once.
        if(intent == null || !intent.hasExtra("permissions")) {
            finish();
        } else {
            setFinishOnTouchOutside(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            requestPermissions(getIntent().getStringArrayExtra("permissions"), 19191);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are not broadcast and only reach the superclass.
        if (19191 == requestCode) {
            Intent intent = new Intent();
            intent.setAction("ixlelor.view.permissions");
            intent.putExtra("permissions", permissions);
            intent.putExtra("grant_results", grantResults);
            PermissionResultBroadcaster.send(this, intent);

            finish();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
