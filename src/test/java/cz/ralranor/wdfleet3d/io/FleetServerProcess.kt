package cz.ralranor.wdfleet3d.io

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/**
 * Runs the real server stand-in (stubs/server/fleet_server.py) on loopback for a test: a fresh
 * state file per test, a free port on the first start and the same port after a restart.
 */
class FleetServerProcess(private val stateFile: File = File.createTempFile("fleet_state", ".json").also { it.delete() }) {

    private var process: Process? = null
    var port = 0
        private set

    val url: String
        get() = "http://127.0.0.1:$port/api/code/ServiceApp.php"

    fun start(): FleetServerProcess {
        val script = File("stubs/server/fleet_server.py").absoluteFile
        val p = ProcessBuilder("python3", script.path, "--port", port.toString(), "--state", stateFile.path)
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .start()
        val line = BufferedReader(InputStreamReader(p.inputStream)).readLine()
            ?: error("fleet server did not start")
        port = Regex(":(\\d+)/").find(line)!!.groupValues[1].toInt()
        process = p
        return this
    }

    fun stop() {
        process?.let {
            it.destroy()
            it.waitFor(5, TimeUnit.SECONDS)
        }
        process = null
    }

    /** The server's state: the served data plus what it received from the app. */
    fun state(): org.json.JSONObject = org.json.JSONObject(stateFile.readText())

    fun received(kind: String): org.json.JSONArray =
        state().getJSONObject("received").optJSONArray(kind) ?: org.json.JSONArray()

    /** Edits the served data as the dispatcher would, while the server is stopped. */
    fun editData(edit: (org.json.JSONObject) -> Unit) {
        val state = state()
        edit(state)
        stateFile.writeText(state.toString())
    }
}
