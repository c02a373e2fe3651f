/*
 * Checks FileUtils' MD5 helpers on a file, a stream and a byte array against one known digest, and
 * checks that copyStream overwrites an existing target.
 */
package com.obrario.launch;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtilsTest {

	/** its MD5 starts with two zero digits */
	private static final byte[] DATA = "k9-59".getBytes(StandardCharsets.UTF_8);
	private static final String DIGEST = "0033595402e3b7b94b685c54202bf54e";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void md5sKeepTheirLeadingZeros() throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), DATA);
		assertEquals(DIGEST, FileUtils.md5OfFile(file));
		assertEquals(DIGEST, FileUtils.md5OfStream(new ByteArrayInputStream(DATA)));
		// md5 returns raw bytes, and formatting with %032x keeps the two leading zeros that a
		// plain hex conversion would drop.
		assertEquals(DIGEST, String.format("%032x", new BigInteger(1, FileUtils.md5(DATA))));
	}

	@Test
	public void copyStreamReplacesTheTarget() throws Exception {
		File target = folder.newFile();
		Files.write(target.toPath(), "an older and longer file".getBytes(StandardCharsets.UTF_8));
		FileUtils.copyStream(new ByteArrayInputStream(DATA), target);
		// The file holds only the new bytes, so none of the older, longer content is left at the
		// end.
		assertEquals("k9-59", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}
}
