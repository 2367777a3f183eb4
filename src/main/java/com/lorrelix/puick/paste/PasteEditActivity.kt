/*
 * Opened through launch with a paste's id and text as intent extras, and builds its EditText and
 * Save button in code. Save reads the text at click time and runs updateContent on the paste DAO
 * in lifecycleScope with roomExceptionHandler. finish runs only after that call returns. If the
 * call throws, the exception goes to the handler, finish is skipped and the screen stays open.
 */
package com.lorrelix.puick.paste

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lorrelix.data.AppDatabase
import com.lorrelix.data.roomExceptionHandler
import com.lorrelix.softkeyboard.turkey.R
import kotlinx.coroutines.launch

/** Edits one paste's text; Save stores it with updateContent (edited, moved to the top) and closes. */
class PasteEditActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id extra yields 0, which is passed unchanged to updateContent.
        val id = intent.getIntExtra(EXTRA_ID, 0)
        // A missing content extra gives null, which TextView.setText shows as an empty field.
        val input = EditText(this).apply { setText(intent.getStringExtra(EXTRA_CONTENT)) }
        val save = Button(this).apply { setText(R.string.puick_save) }
        save.setOnClickListener {
            val text = input.text.toString()
            lifecycleScope.launch(roomExceptionHandler) {
                AppDatabase.getDatabase(this@PasteEditActivity).pasteDao()
                    .updateContent(id, text, System.currentTimeMillis())
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(save, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        })
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_CONTENT = "content"

        fun launch(context: Context, id: Int, content: String) {
            // The flag lets the call start from a non-Activity context, where Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(Intent(context, PasteEditActivity::class.java)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_CONTENT, content).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
