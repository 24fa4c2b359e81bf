package com.solnoro.app.MicroCity.entity;

/**
 * reward_list is a single String, not a collection. Any splitting belongs to the caller.
 */
public class Reward extends BaseBean {
    private String reward_list;

    public String getReward_list() {
        return reward_list;
    }

    public void setReward_list(String reward_list) {
        this.reward_list = reward_list;
    }
}
