/*
 * Every key maps to a file named by the hex MD5 of its UTF-8 bytes, and put, get and remove work
 * only on that file. put writes to a sibling .tmp file first and renames it onto the target
 * afterwards. The many differently named put, get and remove methods add no behaviour of their
 * own.
 */
package com.dranevex.xzbx.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 按键存取的磁盘缓存：应用缓存目录下的一个子目录，每个键一个文件（文件名为键的 MD5），
 * 值用 Java 序列化保存，不过期，清除缓存时随目录一起删除。
 */
public class DataCache {
    private final File cacheDir;

    /**
     * @param name 子目录名，见 AppConfig
     * @throws IOException 目录建不起来时
     */
    public DataCache(Context context, String name) throws IOException {
        // The directory lives under the app's cache directory, which Android may empty when
        // storage is low, so callers must treat a null from get as normal.
        cacheDir = new File(context.getCacheDir(), name);
        // The isDirectory check comes first because mkdirs returns false for a directory that
        // already exists; without it, building a second DataCache on the same name would throw. If
        // a plain file already has this name, construction fails.
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create cache dir " + cacheDir);
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }

    private File file(String key) {
        try {
            // MD5 gives 16 bytes, so every name has 32 hex characters whatever the key contains. A
            // null key throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps two digits per byte: 0x0a gives "0a", and a negative byte such as -1
                // gives "ff".
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are required on every Java platform, so this catch is not expected to
            // run. It turns checked exceptions into an unchecked one so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 保存，同键覆盖；写不进时只打印异常
     */
    public void put(String key, Serializable value) {
        File target = file(key);
        // The temp file sits in the same directory, so renameTo never has to cross filesystems.
        // Its ".tmp" suffix keeps it from clashing with a 32-character key file.
        File temp = new File(cacheDir, target.getName() + ".tmp");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp));
            try {
                out.writeObject(value);
            } finally {
                // Closing in finally releases the file even when writeObject throws, for example
                // NotSerializableException for a value holding an unserializable field.
                out.close();
            }
            // renameTo reports failure by returning false, so it is turned into an IOException to
            // reach the same cleanup.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On any failure the previous value under this key stays untouched; only the partial
            // temp file is removed.
            temp.delete();
        }
    }

    /**
     * 读取，没有该键或读不出时为 null
     */
    public Object get(String key) {
        File source = file(key);
        // A missing key returns null here, before any stream is opened, so absent keys print
        // nothing.
        if (!source.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(source));
            try {
                // The result is an untyped Object, so callers cast it. A stored value whose class
                // no longer matches fails with InvalidClassException or ClassNotFoundException and
                // also ends as null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        // The delete result is ignored, so removing a key that is not there does nothing.
        file(key).delete();
    }

    /**
     * putCache, putObject, putValue and saveObject all reduce to put. The get and remove variants
     * below likewise reduce to get and remove.
     */
    public void putCache(String key, Serializable value) {
        put(key, value);
    }

    public void putObject(String key, Serializable value) {
        put(key, value);
    }

    public void putValue(String key, Serializable value) {
        put(key, value);
    }

    public void saveObject(String key, Serializable value) {
        put(key, value);
    }

    public Object getAsObject(String key) {
        return get(key);
    }

    public Object getCache(String key) {
        return get(key);
    }

    public Object getObject(String key) {
        return get(key);
    }

    public Object getValue(String key) {
        return get(key);
    }

    public Object readObject(String key) {
        return get(key);
    }

    public void removeCache(String key) {
        remove(key);
    }

    public void removeObject(String key) {
        remove(key);
    }
}
