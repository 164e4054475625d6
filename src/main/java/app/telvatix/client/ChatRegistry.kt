package app.telvatix.client

import renvera.RenveRaObserver
import imlistener.ChatListener

class ChatRegistry {
    /**
     * Holds the shared RenveRaObserver object, the same one RtmqManager uses.
     */
    private val imObserverRef = RenveRaObserver
    private val chatListeners = ChatListener()
}
