/*
 * Dialog that the back key does not cancel; pressing back only shows a short toast telling the
 * user to choose or add a vehicle.
 */
package org.dalvevia.android.wreckcheck;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(getContext(),
        		       "You must choose or add a vehicle.",
        		       Toast.LENGTH_SHORT).show();
    }
}
