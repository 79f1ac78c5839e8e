/*
 * Checks that ContainerActivity refuses a duplicate: launching a function code that an unfinished
 * instance already runs finishes the new instance at once, while another code opens normally.
 */
package com.qihoo.gamecenter.sdk.login.buildin.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qihoo.obfuscate.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    /**
     * The callback is null because only the finishing state is checked, and setup() runs create,
     * start and resume so a finish decided in any of them shows.
     */
    private static ContainerActivity launch(int functionCode) {
        Application app = RuntimeEnvironment.getApplication();
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", functionCode), null);
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void aSecondLaunchOfTheSameFunctionOnlyFinishes() {
        ContainerActivity first = launch(99);
        ContainerActivity second = launch(99);
        // Code 98 shows that the refusal is per function code, not a refusal of any second
        // activity while one is open.
        ContainerActivity other = launch(98);

        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(other.isFinishing());
    }
}
