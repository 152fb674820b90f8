package com.talnemex.features.mock

object MockServerHelper {
    // Loaded by reflection; null when the implementation class is absent or cannot be created.
    private val server: MockServer? =
            try {
                Class.forName("com.talnemex.rosing.mockserver.MockServerImpl").getConstructor().newInstance() as MockServer
            } catch (e:Throwable) {
                null
            }

    fun startIfDefined() {
        // Starts on a new thread so the caller is not blocked; stop runs on the calling thread.
        server?.let { t -> Thread { t.start() }.start() }
    }

    fun stopIfDefined() {
        server?.stop()
    }
}
