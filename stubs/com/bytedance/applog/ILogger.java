// Stand-in for the analytics/device-id library's logger interface.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
