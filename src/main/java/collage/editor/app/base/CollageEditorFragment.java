package collage.editor.app.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetra.photopipcollagemaker.model.TemplateItem;
import com.photo.collage.editor.dongfeld.R;

import app.adapter.TemplateAdapter;
import collage.editor.app.model.TemplateElement;
import collage.editor.app.view.OverlayView;
import collage.editor.util.FontUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Base of the editor activities. It shows getLayoutResId(), takes the photo paths from the intent
 * ("result", as the picker returns them), lists the templates for that number of photos in
 * templateLayout, and builds the selected one once collageContainer is measured. Stickers and
 * texts go on overlayView.
 */
public abstract class CollageEditorFragment extends AppCompatActivity implements TemplateAdapter.TemplateSelectListener {
    public RelativeLayout collageContainer;
    public OverlayView overlayView;
    /** The view that shows the background colour. */
    public View backgroundView;
    /** 0 square, 1 fit, 2 golden ratio; kept as "ratio" in preferences. */
    public int ratioMode;
    public float fitScale = 1.0f;
    public SharedPreferences preferences;
    public AlertDialog ratioDialog;
    public TemplateItem selectedTemplate;
    /** The photo paths, in cell order, carried over from one template to the next. */
    public ArrayList<String> savedContents = new ArrayList<>();
    public TemplateAdapter templateAdapter;

    public abstract int getLayoutResId();

    public abstract void buildCollage(TemplateItem templateItem);

    public abstract Bitmap renderCollageBitmap() throws OutOfMemoryError;

    public abstract void setBackgroundUri(Uri backgroundUri);

    public abstract void onUriReceived(Uri imageUri);

    public abstract void onUriDismissed(Uri imageUri);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ratioMode = preferences.getInt("ratio", 0);
        collageContainer = (RelativeLayout) findViewById(R.id.collageContainer);
        backgroundView = collageContainer;
        overlayView = new OverlayView(this);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("result");
        if (paths != null) {
            savedContents.addAll(paths);
        }
        ArrayList<TemplateItem> templates = loadTemplates(Math.max(1, savedContents.size()));
        selectedTemplate = templates.get(0);
        selectedTemplate.selected = true;
        for (int i = 0; i < Math.min(savedContents.size(), selectedTemplate.elements.size()); i++) {
            selectedTemplate.elements.get(i).content = savedContents.get(i);
        }
        templateAdapter = new TemplateAdapter(templates, this, true);
        RecyclerView templateList = new RecyclerView(this);
        templateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        templateList.setAdapter(templateAdapter);
        ((FrameLayout) findViewById(R.id.templateLayout)).addView(templateList);
        applyTemplate(selectedTemplate);
    }

    /**
     * Reads the templates with the given number of cells from assets/templates/templates.txt: one
     * line per template, "cells preview left,top,right,bottom ...", the bounds as fractions.
     */
    public ArrayList<TemplateItem> loadTemplates(int cells) {
        ArrayList<TemplateItem> items = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("templates/templates.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (line.startsWith("#") || parts.length < 3 || Integer.parseInt(parts[0]) != cells) {
                    continue;
                }
                TemplateItem item = new TemplateItem("assets://templates/" + parts[1]);
                for (int i = 2; i < parts.length; i++) {
                    String[] b = parts[i].split(",");
                    item.elements.add(new TemplateElement(i - 2, new RectF(Float.parseFloat(b[0]), Float.parseFloat(b[1]), Float.parseFloat(b[2]), Float.parseFloat(b[3]))));
                }
                items.add(item);
            }
        } catch (IOException e) {
            throw new IllegalStateException("templates/templates.txt is unreadable", e);
        }
        return items;
    }

    /** Builds the template now, or as soon as collageContainer has been measured. */
    public void applyTemplate(final TemplateItem item) {
        if (collageContainer.getWidth() > 0 && collageContainer.getHeight() > 0) {
            buildCollage(item);
            return;
        }
        collageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (collageContainer.getWidth() > 0 && collageContainer.getHeight() > 0) {
                    collageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (item == selectedTemplate) {
                        buildCollage(item);
                    }
                }
            }
        });
    }

    /** Drops a background picture so that the colour set next shows. */
    public void beforeBackgroundChange() {
        backgroundView.setBackground(null);
    }

    public void afterBackgroundChange() {
        backgroundView.invalidate();
    }

    /** The text screen (request 10000) returns "text" and "fontPath". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == RESULT_OK && data != null) {
            String text = data.getStringExtra("text");
            if (text != null && text.length() > 0) {
                String fontPath = data.getStringExtra("fontPath");
                overlayView.addText(text, fontPath == null ? null : FontUtil.getTypeface(this, fontPath));
            }
        }
    }
}
