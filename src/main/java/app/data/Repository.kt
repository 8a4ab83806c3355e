package app.data

import app.main.RepositoryListener

object Repository {
    val listeners: MutableList<RepositoryListener> = mutableListOf()

    fun register(listener: RepositoryListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }
}
