/*
 * Handles a template tap in the editor fragment. It deselects the current template and saves the
 * text of its filled elements into the fragment's savedContents. It then fills empty elements of
 * the tapped template from those saved texts by index, and selects and applies the tapped
 * template.
 */
package app.adapter;

import android.view.View;

import collage.editor.app.base.CollageEditorFragment;
import collage.editor.app.model.TemplateElement;
import com.brabetra.photopipcollagemaker.model.TemplateItem;

public class FontClickListener implements View.OnClickListener {


    public final int position;
    public final TemplateAdapter adapter;

    public FontClickListener(TemplateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener must be a CollageEditorFragment; with no listener the tap does nothing.
        TemplateAdapter.TemplateSelectListener listener = adapter.listener;
        if(listener != null)
        {
            TemplateItem item = adapter.items.get(position);
            CollageEditorFragment fragment = (CollageEditorFragment) listener;
            fragment.selectedTemplate.selected = false;

            // carry the contents of the current template's elements over to the new template
            for (int i = 0; i < fragment.selectedTemplate.elements.size(); i++) {
                TemplateElement element = fragment.selectedTemplate.elements.get(i);
                if(element.content !=null && element.content.length()>0){
                    if(i<fragment.savedContents.size()) {
                        fragment.savedContents.set(i, element.content);
                    }else{
                        fragment.savedContents.add(element.content);
                    }
                }
            }
            // Example: saved [A, B, Z] and a new template with four empty elements give min 3, so
            // elements 0–2 get A, B, Z and element 3 stays empty. Elements that already have
            // content keep it.
            int min = Math.min(fragment.savedContents.size(),item.elements.size());
            for (int i = 0; i < min; i++) {
                TemplateElement element = item.elements.get(i);
                if(element.content==null || element.content.length()<1) {
                    element.content = fragment.savedContents.get(i);
                }
            }

            fragment.selectedTemplate = item;
            fragment.selectedTemplate.selected = true;
            fragment.templateAdapter.notifyDataSetChanged();
            fragment.applyTemplate(item);
        }
    }
}
