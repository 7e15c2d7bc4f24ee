/*
 * Turns a LIKE search value into a pattern by adding % wildcards: none, a trailing one, a leading
 * one, or both. The given text is joined unchanged, so for "abc" ANYWHERE yields "%abc%".
 */
package cn.nornerio.core.common.db.expression;

/**
 * like 的匹配方式
 */
public enum MatchMode {
    EXACT {
        @Override
        public String toMatchString(String pattern) {
            return pattern;
        }
    },
    START {
        @Override
        public String toMatchString(String pattern) {
            return pattern + "%";
        }
    },
    END {
        @Override
        public String toMatchString(String pattern) {
            return "%" + pattern;
        }
    },
    ANYWHERE {
        @Override
        public String toMatchString(String pattern) {
            return "%" + pattern + "%";
        }
    };

    public abstract String toMatchString(String pattern);
}
