/*
 * Lists the font files under assets/fonts in a spinner, naming each after its file name without
 * the extension. On Done it returns the typed text and the chosen font's asset path as the result,
 * then closes.
 */
package com.brabetra.photopipcollagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.collage.editor.model.Font;
import com.photo.collage.editor.dongfeld.R;

import app.adapter.FontAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Text entry in a font of assets/fonts. Returns "text" and "fontPath" (the font's asset path).
 */
public class AddTextItemActivity extends AppCompatActivity {
    public EditText textInput;
    public Spinner fontSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = (EditText) findViewById(R.id.textInput);
        fontSpinner = (Spinner) findViewById(R.id.fontSpinner);
        List<Font> fonts = new ArrayList<>();
        try {
            // An entry such as "Sans.ttf" becomes the display name "Sans" and the path
            // "fonts/Sans.ttf", relative to the assets root.
            for (String file : getAssets().list("fonts")) {
                fonts.add(new Font(file.substring(0, file.lastIndexOf('.')), "fonts/" + file));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontSpinner.setAdapter(new FontAdapter(this, fonts));
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem is null when the spinner has no items, so fontPath can come back
                // null.
                Font font = (Font) fontSpinner.getSelectedItem();
                Intent result = new Intent();
                result.putExtra("text", textInput.getText().toString());
                result.putExtra("fontPath", font == null ? null : font.path);
                // The text may be empty; RESULT_OK is set whatever was typed.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
