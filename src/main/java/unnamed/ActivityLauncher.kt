package unnamed

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

class ActivityLauncher<Input, Result> private constructor(
    caller: ActivityResultCaller,
    contract: ActivityResultContract<Input, Result>,
    private var onActivityResult: ResultCallback<Result>?
) {
    private val launcher: ActivityResultLauncher<Input> = caller.registerForActivityResult(contract) { result -> deliverResult(result) }

    private fun deliverResult(result: Result) {
        onActivityResult?.let { it(result)}
    }

    @JvmOverloads
    fun launch(input: Input, onActivityResult: ResultCallback<Result>? = null) {
        onActivityResult?.let { this.onActivityResult = it}
        launcher.launch(input)
    }


    companion object Factory {
        fun createForIntent(caller: ActivityResultCaller): ActivityLauncher<Intent, ActivityResult> = create(caller, StartActivityForResult())

        fun <Input, Result> create(caller: ActivityResultCaller, contract: ActivityResultContract<Input, Result>): ActivityLauncher<Input, Result> = createWithCallback<Input, Result>(caller, contract, null)

        fun <Input, Result> createWithCallback(caller: ActivityResultCaller, contract: ActivityResultContract<Input, Result>, onActivityResult: ResultCallback<Result>?): ActivityLauncher<Input, Result> = ActivityLauncher(caller, contract, onActivityResult)

        /** Starts the screen from the context of the view that was tapped. */
        fun launch(view: View, intent: Intent) = view.context.startActivity(intent)
    }


    fun interface ResultCallback<O> {
        operator fun invoke(result: O)
    }
}
