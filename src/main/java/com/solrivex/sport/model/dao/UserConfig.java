/*
 * Plain holder for a user configuration record: a nullable Long id and two int settings for push
 * notifications and vibration, set through the constructors or the setters.
 */
package com.solrivex.sport.model.dao;

public class UserConfig {

    /**
     * A boxed Long, so it can be null, for example after the no-argument or one-argument
     * constructor leaves it unset.
     */
    private Long id;
    /**
     * Plain ints with no range checks, so they default to 0 when not given to a constructor.
     */
    private int global_push_available;
    private int global_vibrator_available;

    /**
     * Leaves id null and both settings at 0.
     */
    public UserConfig() {
    }

    public UserConfig(Long id) {
        this.id = id;
    }

    public UserConfig(Long id, int global_push_available, int global_vibrator_available) {
        this.id = id;
        this.global_push_available = global_push_available;
        this.global_vibrator_available = global_vibrator_available;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGlobal_push_available() {
        return global_push_available;
    }

    public void setGlobal_push_available(int global_push_available) {
        this.global_push_available = global_push_available;
    }

    public int getGlobal_vibrator_available() {
        return global_vibrator_available;
    }

    public void setGlobal_vibrator_available(int global_vibrator_available) {
        this.global_vibrator_available = global_vibrator_available;
    }

}
