/*
 * Hosts the messages screen: it configures the shared main bar and adds MessagesFragment under the
 * tag "messages". Back always leads to MenuActivity, and activity results are passed on to the
 * fragment found by that tag.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.fragments.MessagesFragment
import cz.ralranor.wdfleet3d.utils.ActivityUtils

class MessagesActivity : BaseLocalizedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens here before super.onCreate.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // set layout and add message fragment
        setContentView(R.layout.activity_messages)

        (supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?)?.apply { 
            setBackIconIfIsSourceCreatedFromBrilabex()
            setSubjectButtonSelected(14) 
        }
        
        // After recreation the FragmentManager restores the tagged fragment itself, so this check
        // prevents adding a second copy.
        if (supportFragmentManager.findFragmentByTag("messages") == null) {
            val fragment = MessagesFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.messagesFragment, fragment, "messages")
                    .commit()
        }

        logLifecycle(MessagesActivity::class.java, "OnCreate")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(MessagesActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(MessagesActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle(MessagesActivity::class.java, "OnDestroy")

    }

    /**
     * Instead of simply finishing, back closes this screen and opens MenuActivity.
     */
    public override fun onBackPressed() {
        ActivityUtils.finishAndStartActivity(this@MessagesActivity, MenuActivity::class.java)
    }

    /**
     * The result is forwarded explicitly to the fragment looked up by tag; if no such fragment
     * exists, nothing is forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentByTag("messages") as MessagesFragment?)?.onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
