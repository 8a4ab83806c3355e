package app.main;

import org.json.JSONObject;

/**
 * A screen registered with app.data.Repository.
 */
public interface RepositoryListener {
    /** The attribution answer, handed on by the repository; a screen that has no use for it ignores it. */
    default void onAttributesUpdated(JSONObject attributes) {
    }
}
