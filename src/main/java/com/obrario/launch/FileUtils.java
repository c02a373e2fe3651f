/*
 * Static helpers for MD5 digests of files, streams and byte arrays, plus copying a stream into a
 * file. The hex variants render the 16-byte digest as a 32-char lowercase string and return "" on
 * any exception. md5OfStream closes the stream it is given, and copyStream does too unless it
 * returns early on a null argument. All cleanup goes through closeQuietly, which prints close
 * errors instead of throwing them.
 */
package com.obrario.launch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * Returns 32 hex chars, leading zeros kept, or "" on any failure.
     */
    public static String md5OfFile(File path) {
        String md5Hashcode = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            FileChannel fc = fis.getChannel();
            // Maps the whole file read-only from offset 0 to its current length; an empty file
            // gives an empty buffer and so the MD5 of zero bytes.
            MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0,
                    path.length());
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(byteBuffer);
            byte[] b = md.digest();
            // Signum 1 makes the digest a non-negative number, so a first byte of 0x80 or more is
            // not printed with a minus sign.
            BigInteger bi = new BigInteger(1, b);
            md5Hashcode = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return md5Hashcode;
    }

    public static String md5OfStream(InputStream stream) {
        String md5Hashcode = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Reads in 1 KB chunks until read returns -1; only the first read bytes of each chunk
            // are digested, so a short last read adds no stale bytes from the previous chunk.
            byte[] buf = new byte[1024];
            int read = 0;
            while ((read = stream.read(buf, 0, buf.length)) != -1) {
                md.update(buf, 0, read);
            }
            BigInteger bi = new BigInteger(1, md.digest());
            md5Hashcode = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(stream);
        }
        return md5Hashcode;
    }

    /**
     * Swallows and prints IOException from close so cleanup in a finally block cannot replace the
     * method's result; null is ignored.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Raw 16-byte digest of the whole array; null data throws NullPointerException because
     * data.length is read.
     */
    public static final byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        messagedigest.update(data, 0, data.length);
        return messagedigest.digest();
    }

    public static void copyStream(InputStream src, File target) {
        if (src == null || target == null) {
            return;
        }
        OutputStream out = null;
        InputStream input = src;
        try {
            // An existing target is deleted first, so a failed copy leaves a missing or partly
            // written file rather than the old contents.
            if (target.exists()) {
                target.delete();
            }
            input = new BufferedInputStream(src);
            out = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buffer = new byte[4096];
            int r = 0;
            while ((r = input.read(buffer)) != -1) {
                out.write(buffer, 0, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing input also closes src, and closing out flushes the buffered bytes to the
            // file; out is still closed if closing input fails, because closeQuietly catches.
            closeQuietly(input);
            closeQuietly(out);
        }
    }

    /**
     * Same digest as md5, but an unavailable algorithm yields an empty array instead of an
     * exception.
     */
    public static final byte[] md5Safe(byte[] data) {
        try {
            return md5(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

}
