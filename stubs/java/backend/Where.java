/*
 * Part of the stand-in for the app's backend server (see BackendServer): evaluates the SQL where
 * clauses of the app's layer queries ("FIELD"='v', FIELD IN ('a','b'), AND, OR, NOT, 1=1,
 * comparisons, LIKE, IS [NOT] NULL) against a feature's attributes.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Where {

    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(\"[^\"]*\"|'(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?|<>|!=|<=|>=|[=<>(),]|[A-Za-z_][A-Za-z0-9_.]*)");

    private final List<String> tokens = new ArrayList<>();
    private int pos;

    private Where(String clause) {
        Matcher m = TOKEN.matcher(clause);
        int at = 0;
        while (at < clause.length()) {
            m.region(at, clause.length());
            if (!m.lookingAt()) {
                if (clause.substring(at).isBlank()) break;
                throw new IllegalArgumentException("Invalid where clause near: " + clause.substring(at));
            }
            tokens.add(m.group(1));
            at = m.end();
        }
    }

    /** Parses the clause; an empty clause matches every feature. */
    static Predicate<JsonObject> parse(String clause) {
        if (clause == null || clause.isBlank()) return r -> true;
        Where w = new Where(clause);
        Predicate<JsonObject> p = w.or();
        if (w.pos < w.tokens.size()) throw new IllegalArgumentException("Unexpected '" + w.tokens.get(w.pos) + "' in where clause");
        return p;
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : "";
    }

    private boolean accept(String word) {
        if (!peek().equalsIgnoreCase(word)) return false;
        pos++;
        return true;
    }

    private void expect(String word) {
        if (!accept(word)) throw new IllegalArgumentException("Expected '" + word + "' in where clause");
    }

    private Predicate<JsonObject> or() {
        Predicate<JsonObject> p = and();
        while (accept("OR")) p = p.or(and());
        return p;
    }

    private Predicate<JsonObject> and() {
        Predicate<JsonObject> p = not();
        while (accept("AND")) p = p.and(not());
        return p;
    }

    private Predicate<JsonObject> not() {
        if (accept("NOT")) return not().negate();
        if (accept("(")) {
            Predicate<JsonObject> p = or();
            expect(")");
            return p;
        }
        return comparison();
    }

    private Predicate<JsonObject> comparison() {
        Function<JsonObject, Object> left = operand();
        if (accept("IS")) {
            boolean negate = accept("NOT");
            expect("NULL");
            return r -> (left.apply(r) == null) != negate;
        }
        boolean negate = accept("NOT");
        Predicate<JsonObject> p;
        if (accept("IN")) {
            expect("(");
            List<Function<JsonObject, Object>> values = new ArrayList<>();
            if (!peek().equals(")")) {
                do values.add(operand()); while (accept(","));
            }
            expect(")");
            if (values.isEmpty()) throw new IllegalArgumentException("Empty IN list in where clause");
            p = r -> {
                Object v = left.apply(r);
                return values.stream().map(o -> compare(v, o.apply(r))).anyMatch(c -> c != null && c == 0);
            };
        } else if (accept("LIKE")) {
            Function<JsonObject, Object> pattern = operand();
            p = r -> {
                Object v = left.apply(r), pat = pattern.apply(r);
                if (v == null || pat == null) return false;
                String regex = ("\\Q" + pat + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                return v.toString().matches(regex);
            };
        } else {
            String op = peek();
            if (!op.matches("<>|!=|<=|>=|[=<>]")) throw new IllegalArgumentException("Expected a comparison in where clause, got '" + op + "'");
            pos++;
            Function<JsonObject, Object> right = operand();
            p = r -> {
                Integer c = compare(left.apply(r), right.apply(r));
                if (c == null) return false;
                switch (op) {
                    case "=": return c == 0;
                    case "<": return c < 0;
                    case ">": return c > 0;
                    case "<=": return c <= 0;
                    case ">=": return c >= 0;
                    default: return c != 0;
                }
            };
        }
        return negate ? p.negate() : p;
    }

    private Function<JsonObject, Object> operand() {
        String t = peek();
        pos++;
        if (t.startsWith("'")) {
            String s = t.substring(1, t.length() - 1).replace("''", "'");
            return r -> s;
        }
        if (t.matches("-?\\d.*")) {
            BigDecimal n = new BigDecimal(t);
            return r -> n;
        }
        if (t.equalsIgnoreCase("NULL")) return r -> null;
        if (t.startsWith("\"")) return field(t.substring(1, t.length() - 1));
        if (t.matches("[A-Za-z_].*") && !t.matches("(?i)AND|OR|NOT|IN|IS|LIKE")) return field(t);
        throw new IllegalArgumentException("Expected a field or value in where clause, got '" + t + "'");
    }

    /** A field is found in the attributes regardless of letter case; an unknown field is an error. */
    private static Function<JsonObject, Object> field(String name) {
        return r -> {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                if (!e.getKey().equalsIgnoreCase(name)) continue;
                JsonElement v = e.getValue();
                if (v.isJsonNull()) return null;
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) return v.getAsBigDecimal();
                return v.getAsString();
            }
            throw new IllegalArgumentException("Invalid field: " + name);
        };
    }

    /** Numbers compare by value, anything else as text; null (SQL NULL) compares with nothing. */
    private static Integer compare(Object a, Object b) {
        if (a == null || b == null) return null;
        if (a instanceof BigDecimal && b instanceof BigDecimal) return ((BigDecimal) a).compareTo((BigDecimal) b);
        return a.toString().compareTo(b.toString());
    }
}
