package com.alvino.sentinel.unload;

import com.alvino.sentinel.dbaccess.DbConnection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UnloadUtil {

    private static String[] strings;

    static {
    	String[] strings = new String[2];
		String encapsulateStr0;

    	encapsulateStr0 = "";

                char[] chars = encapsulateStr0.toCharArray();
                for(int i = 0; i < chars.length; i++) {
                    chars[i] ^= (char) ("\u0007\u0007<\"E".charAt(i % "\u0007\u0007<\"E".length()));
                 }
                encapsulateStr0 = new String(chars).intern();
                strings[0] = encapsulateStr0;

                String unloadString0 = "";

                chars = unloadString0.toCharArray();
                for(int i = 0; i < chars.length; i++) {
                    chars[i] ^= (char) ("\u0007\u0007<\"E".charAt(i % "\u0007\u0007<\"E".length()));
                 }
                unloadString0 = new String(chars).intern();
                strings[1] = unloadString0;

    	UnloadUtil.strings = strings;
	}

    public static int lookupCode(DbConnection connection, int code) throws SQLException {

        if (code != 0) {
            ResultSet resultSet = null;
            PreparedStatement statement = null;
            try {
                while (true) {
                    int errorCode = mapCode(code);
                    if (errorCode != -1) {
                        return errorCode;
                    }

                    if (statement == null) {
                        connection.open(connection.getInfo());
                        statement = connection.getJdbcConnection().prepareStatement(strings[1]);
                    }
                    statement.setInt(1, code);
                    resultSet = statement.executeQuery();
                    if (!resultSet.next()) {
                        return -1;
                    }
                    errorCode = resultSet.getInt(1);
                    code = resultSet.getInt(2);

                    char sign = firstChar(resultSet.getString(3));
                    if (sign != 'D' || code == 0) {
                        return errorCode;
                    }
                    // 'D' rows refer to another code: look that one up instead
                }
            } finally {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
            }
        }
        return -1;
    }

    public static final int mapCode(int code) {
        switch (code) {
            case 1:
                return '+';

            case 5:
                return '-';

            case 10:
                return 'f';

            case 11:
                return 'e';
        }

        return -1;
    }

    public static final SQLException newSqlException(int code, String query) {
        return new SQLException(query, "", code);
    }

    public static final char firstChar(String text) {
        if (text == null) {
            return '\u0000';
        }

        if (text.length() < 1) {
            return '\u0000';
        }
        return text.charAt(0);
    }

    public static byte[] readAllBytes(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int read;
            while ((read = in.read(chunk)) > 0) {
                out.write(chunk, 0, read);
            }
            return out.toByteArray();
        } finally {
			if (in != null) {
				in.close();
			}
        }
    }

    public static boolean isLikelyText(File file) throws IOException {
        long[] counts = countCharacters(file, strings[0], 2 * 1024 * 1024);
        return counts[1] == 0 ? counts[0] > 0 : counts[0] / counts[1] >= 3;
    }

    public static long[] countCharacters(File file, String countIf, int max) throws IOException {
        long[] counts = new long[countIf.length()];
        long length = file.length();
        if (max > 0) {
            length = Math.min(length, max);
        }
        if (length == 0) {
            return counts;
        }
        final long[] tmpcounts = new long[256];

        char[] chars = new char[65536];
        FileReader tmpin = new FileReader(file);

        while (length > 0) {
            int charsread = tmpin.read(chars);
            if (charsread < 0) {
                break;
            }
            length -= charsread;
            for (int i = 0; i < charsread; i++) {
                char c = chars[i];
                if (c >= 0 && c < tmpcounts.length) {
                    tmpcounts[c]++;
                }
            }
        }
        tmpin.close();

        for (int i = 0, length2 = countIf.length(); i < length2; i++) {
            char c = countIf.charAt(i);
            if (c >= 0 && c < tmpcounts.length) {
                counts[i] = tmpcounts[c];
            }
        }
        return counts;
    }
}
