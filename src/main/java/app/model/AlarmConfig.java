package app.model;

/**
 * 预警的设置。
 */
public class AlarmConfig {
}
