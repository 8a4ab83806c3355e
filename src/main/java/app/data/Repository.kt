package app.data

import app.jupiter.sdk.AttributeListenerNotifier
import app.jupiter.sdk.FirstLaunchSaver
import app.jupiter.sdk.InstallIdLoader
import app.jupiter.sdk.Tracker
import app.main.RepositoryListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object Repository : Tracker.AttributeListener {
    val listeners: MutableList<RepositoryListener> = mutableListOf()

    // The first screen touches the repository at start: the install id and first-launch record, then attribution,
    // whose answer reaches the registered listeners on the main thread.
    init {
        GlobalScope.launch(Dispatchers.Main) {
            InstallIdLoader.load()
            FirstLaunchSaver.save()
            AttributeListenerNotifier(this@Repository).notifyListener()
        }
    }

    fun register(listener: RepositoryListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun onAttributesUpdated(attributes: JSONObject) {
        listeners.forEach { it.onAttributesUpdated(attributes) }
    }
}
