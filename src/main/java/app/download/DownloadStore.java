/*
 * Key-value access to one download's stored counters and header values, plus adding and removing
 * per-url rows.
 */
package app.download;

interface DownloadStore {
    public boolean putInt(String key, int value);

    public int getInt(String key, int defaultValue);

    public boolean putLong(String key, long value);

    public long getLong(String key, long defaultValue);

    public boolean putString(String key, String value);

    public String getString(String key);

    public void insertUrl(String url);

    public void deleteUrl(String url);
}
