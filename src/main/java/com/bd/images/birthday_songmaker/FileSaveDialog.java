/*
 * Asks for a file name and one of four types, listed as music, alarm, notification and ringtone at
 * indices 0 to 3. It opens on ringtone, with the name made of baseName, a space and the type
 * label. Changing the type rewrites that name unless the user has edited it. Save writes the text
 * and type index into the caller's Message and sends it to its handler; cancel closes without
 * sending anything.
 */
package com.bd.images.birthday_songmaker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.birthday.songmaker.bdphotoframe.R;

import java.util.ArrayList;

public final class FileSaveDialog extends Dialog {

    private EditText filenameEdit;
    private Spinner typeSpinner;
    private Message resultMessage;
    private String baseName;
    private ArrayList<String> typeNames;
    private int selectedType;

    public FileSaveDialog(Context context, Resources resources,
                          String initialName, Message response) {
        super(context);
        setContentView(R.layout.file_save);

        typeNames = new ArrayList<String>();
        typeNames.add(resources.getString(R.string.type_music));
        typeNames.add(resources.getString(R.string.type_alarm));
        typeNames.add(resources.getString(R.string.type_notification));
        typeNames.add(resources.getString(R.string.type_ringtone));


        filenameEdit = (EditText) findViewById(R.id.filename);
        baseName = initialName;

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, typeNames);
        typeSpinner = (Spinner) findViewById(R.id.ringtone_type);
        typeSpinner.setAdapter(adapter);
        // Index 3 is the ringtone entry added last; selectedType must match it before
        // updateFilename compares against it.
        typeSpinner.setSelection(3);
        selectedType = 3;
        // False forces the default name to be written, which needs filenameEdit and baseName to be
        // set above.
        updateFilename(false);
        typeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> av, View v, int i, long l) {
                        updateFilename(true);
                    }

                    public void onNothingSelected(AdapterView<?> av) {
                    }
                }
        );

        (findViewById(R.id.save)).setOnClickListener(saveListener);
        (findViewById(R.id.cancel)).setOnClickListener(cancelListener);

        resultMessage = response;
        resultMessage = response;
    }

    // Only replaces the name while it still holds the generated default, so a user-typed name is kept
    private void updateFilename(boolean changeType) {
        CharSequence filename = filenameEdit.getText();
        // The text is compared with the name for the previously selected type. Switching from
        // ringtone to alarm turns baseName plus the ringtone label into baseName plus the alarm
        // label, but a typed name matches neither and stays. selectedType moves only when the name
        // is rewritten.
        if (!changeType || (baseName + " " + typeNames.get(selectedType)).contentEquals(filename)) {
            filenameEdit.setText(baseName + " " + typeNames.get(typeSpinner.getSelectedItemPosition()));
            selectedType = typeSpinner.getSelectedItemPosition();
        }
    }

    private android.view.View.OnClickListener saveListener = new android.view.View.OnClickListener() {
        public void onClick(View view) {
            // obj gets the field's text as a CharSequence, and arg1 gets the type index in the
            // same 0 to 3 order.
            resultMessage.obj = filenameEdit.getText();
            resultMessage.arg1 = typeSpinner.getSelectedItemPosition();
            resultMessage.sendToTarget();
            dismiss();
        }
    };

    private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
        public void onClick(View view) {
            dismiss();
        }
    };
}
