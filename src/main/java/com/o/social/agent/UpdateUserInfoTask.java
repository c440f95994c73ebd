/*
 * Runnable that SocialManager.updateUserInfo(int, int) posts to the main thread. It finds the
 * agent for the stored agent type and asks it to update user info. It returns quietly if no agent
 * matches.
 */
package com.o.social.agent;

import com.sdk.social.platform.AbstractSocialPlatform;

public class UpdateUserInfoTask implements Runnable {
    public final int val$agentType;
    public final int val$type;

    public UpdateUserInfoTask(SocialManager manager, int agentType, int type) {
        this.val$agentType = agentType;
        this.val$type = type;
    }

    public void run() {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(val$agentType);
        if(agent == null) {
            return;
        }
        // A type of 0 uses the one-argument updateUserInfo; any other value, such as 2, goes to
        // the agent with the typed callback.
        if(val$type == 0) {
            agent.updateUserInfo(new UpdateUserInfoCallback(this));
        }
        else {
            agent.updateUserInfo(new UpdateUserInfoWithTypeCallback(this), val$type);
        }
    }
}
