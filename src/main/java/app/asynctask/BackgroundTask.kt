/*
 * Runs onPreExecute on the main thread, then doInBackground on the IO dispatcher with its return
 * stored in result, then onPostExecute on main; execute returns at once.
 */
package app.asynctask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BackgroundTask<I,O> {

    @JvmSuppressWildcards
    var result: O? = null

    abstract fun doInBackground(vararg input: I): O?

    open fun onPostExecute(result: O?) {

    }

    open fun onPreExecute() {

    }

    private suspend fun callAsync(input: Array<out I>)
    {
        withContext(Dispatchers.IO)
        {
            result = doInBackground(*input)
        }
        GlobalScope.launch(Dispatchers.Main) {
            onPostExecute(result)
        }
    }

    fun <T> execute(vararg input: I) {
        GlobalScope.launch(Dispatchers.Main) {
            onPreExecute()
            // callAsync suspends this main-thread coroutine, not the thread itself, while the IO
            // work runs.
            callAsync(input)
        }
    }
}
