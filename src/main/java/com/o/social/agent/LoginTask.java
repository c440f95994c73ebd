/*
 * Runnable that SocialManager.login(int) posts to the main thread. When it runs, it looks up the
 * agent for the stored type and starts that agent's login with a LoginCallback. It does nothing if
 * no such agent is registered.
 */
package com.o.social.agent;

import com.sdk.social.platform.AbstractSocialPlatform;

public class LoginTask implements Runnable {
    public final int val$agentType;

    public LoginTask(SocialManager manager, int agentType) {
        this.val$agentType = agentType;
    }

    public void run() {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(val$agentType);
        if(agent == null) {
            return;
        }

        agent.login(new LoginCallback(this));
    }
}
