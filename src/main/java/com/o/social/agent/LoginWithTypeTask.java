/*
 * Runnable that SocialManager.login(int, int) posts to the main thread. On run it finds the agent
 * for the stored agent type and calls login with the stored login type and a
 * LoginWithTypeCallback. It returns quietly if no agent matches.
 */
package com.o.social.agent;

import com.sdk.social.platform.AbstractSocialPlatform;

public class LoginWithTypeTask implements Runnable {
    public final int val$agentType;
    public final int val$loginType;

    public LoginWithTypeTask(SocialManager manager, int agentType, int loginType) {
        this.val$agentType = agentType;
        this.val$loginType = loginType;
    }

    public void run() {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(val$agentType);
        if (agent == null) return;

        agent.login(val$loginType, new LoginWithTypeCallback(this));
    }
}
