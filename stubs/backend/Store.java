// Stand-in for the app's PHP server: its MySQL tables, kept in memory, and MySQL's reading and writing of dates.
package backend;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {

    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Map<String, Object> insert(String table, String idKey, Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(idKey, String.valueOf(ids.merge(table, 1, Integer::sum)));
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        row.put("createdAt", LocalDateTime.now().format(DATETIME));
        table(table).add(row);
        return row;
    }

    List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static int[] numbers(String s) {
        List<Integer> list = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        while (m.find() && list.size() < 6) {
            list.add(Integer.parseInt(m.group()));
        }
        int[] n = new int[6];
        for (int i = 0; i < list.size(); i++) {
            n[i] = list.get(i);
        }
        // Two-digit years give null in this stub, while MySQL reads them as years, 70-99 as 19xx
        // and 00-69 as 20xx.
        return list.size() >= 3 && n[0] >= 1000 ? n : null;
    }

    static String date(String s) {
        int[] n = numbers(s);
        try {
            return n == null ? null : LocalDate.of(n[0], n[1], n[2]).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String datetime(String s) {
        int[] n = numbers(s);
        try {
            return n == null ? null : LocalDateTime.of(n[0], n[1], n[2], n[3], n[4], n[5]).format(DATETIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String time(String s) {
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        long seconds = 0;
        int parts = 0;
        while (m.find() && parts < 3) {
            // A lone number counts as hours in this stub, e.g. 1112 gives 1112:00:00, while MySQL
            // reads '1112' as 00:11:12.
            seconds += Long.parseLong(m.group()) * (parts == 0 ? 3600 : parts == 1 ? 60 : 1);
            parts++;
        }
        return parts == 0 ? null : time(seconds);
    }

    static String time(long seconds) {
        // Hours are not capped in this stub, unlike MySQL TIME, which limits values to 838:59:59.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static long seconds(Object start, Object end) {
        if (start == null || end == null) {
            return 0;
        }
        return Math.max(0, Duration.between(LocalDateTime.parse((String) start, DATETIME), LocalDateTime.parse((String) end, DATETIME)).getSeconds());
    }

    static long seconds(Object time) {
        String[] p = time == null ? new String[0] : ((String) time).split(":");
        return p.length < 3 ? 0 : Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2]);
    }

    static boolean between(Object date, String start, String end) {
        return date != null && start != null && end != null
                && ((String) date).substring(0, 10).compareTo(start) >= 0 && ((String) date).substring(0, 10).compareTo(end) <= 0;
    }
}
