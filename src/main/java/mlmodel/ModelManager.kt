package mlmodel

import android.content.Context
import java.io.File
import java.io.FileNotFoundException

/**
 * The detection models of the app, by name. The model server cannot be reached from here, so a
 * "download" takes the model from the local models folder (files/models/<name>, or the folder
 * set with [setModelsDir]); a model found there counts as loaded.
 */
object ModelManager {
    private var modelsDir: File? = null
    private val loaded = HashMap<String, File>()

    /** Points the manager at the app's files/models folder. */
    @JvmStatic
    fun init(context: Context) {
        if (modelsDir == null) {
            modelsDir = File(context.filesDir, "models")
        }
    }

    @JvmStatic
    fun setModelsDir(dir: File?) {
        modelsDir = dir
    }

    /**
     * Makes the named model available: onSuccess gets its file, onFailure the reason it is
     * missing; onProgress hears 100 once the model is there.
     */
    @JvmStatic
    fun download(
        name: String,
        onSuccess: (File) -> Unit,
        onFailure: (Exception) -> Unit,
        onProgress: (Int) -> Unit
    ) {
        val cached = synchronized(loaded) { loaded[name] }
        if (cached != null && cached.isFile) {
            onSuccess(cached)
            return
        }
        val dir = modelsDir
        if (dir == null) {
            onFailure(IllegalStateException("models folder not set"))
            return
        }
        val file = File(dir, name)
        if (!file.isFile || file.length() == 0L) {
            onFailure(FileNotFoundException(file.path))
            return
        }
        synchronized(loaded) { loaded[name] = file }
        onProgress(100)
        onSuccess(file)
    }

    @JvmStatic
    fun isLoaded(name: String): Boolean = synchronized(loaded) { loaded[name]?.isFile == true }

    @JvmStatic
    fun getModelFile(name: String): File? = synchronized(loaded) { loaded[name] }
}
