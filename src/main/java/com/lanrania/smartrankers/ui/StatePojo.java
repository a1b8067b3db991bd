package com.lanrania.smartrankers.ui;

/**
 * Data holder for one state of the registration form's picker.
 */
public class StatePojo {
    String state_name;

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
