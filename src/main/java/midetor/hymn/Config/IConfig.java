/*
 * Callback that ConfigItem.displayMap calls once its file layers finish loading.
 */
package midetor.hymn.Config;

public interface IConfig {
    public void Config();
}
