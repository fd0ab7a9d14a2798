/*
 * Supplies the Japanese text for the messages that the JESI tags report, as a ListResourceBundle
 * mapping each message key to its localized string. Tags such as CodeblockTag, FragmentTag and
 * IncludeTag look up keys like "execute_null_empty", "nested_fragment", "out_template" or
 * "page_null_empty" through msgs.getString and put the text into the JspTagException they throw.
 * The _ja suffix follows the standard ResourceBundle naming for the Japanese locale.
 */
package oracle.jsp.webutil.jesi.tagext;

import java.util.ListResourceBundle;

/**
 * A key that is absent here is looked up in the parent bundle, if one is set, so this class only
 * needs the keys it translates.
 */
public class LocalStrings_ja extends ListResourceBundle {
        /**
         * Returns the shared static table; ListResourceBundle reads it to build its lookup, so
         * every row must be a String key followed by its text.
         */
        public Object[][] getContents() {
                return contents;
        }
        /**
         * Each row is {key, text}; keys must match the strings the tags pass to msgs.getString
         * exactly. The fallback_include_error text is followed in IncludeTag by the quoted src or
         * alt path and a newline, so it carries no closing punctuation of its own.
         */
        static final Object[][] contents = {
                {"fallback_include_error",      "ページを組込み中にエラーが発生しました"},
                {"multiple_template",           "リクエストごとに1つのtemplateタグのみ許可されます。"},
                {"nested_template",             "templateタグはネストできません。"},
                {"nested_fragment",             "fragmentタグはネストできません。"},
                {"out_include",                 "paramタグはincludeタグ内に定義する必要があります"},
                {"out_template",                "このタグはtemplateタグの内側にある必要があります"},
                {"invalid_cache",               "属性キャッシュの値が正しくありません"},

                {"config_null",                 "デフォルト構成が見つかりません。"},
                {"config_invalid",              "与えられたパス内に構成ファイルが見つかりません。"},
                {"uri_uriprefix_null",          "URIまたはURI接頭辞を指定する必要があります。"},
                {"name_null",                   "\"name\"属性をnullにすることはできません"},
                {"type_null",                   "\"type\"属性をnullにすることはできません"},
                {"name_empty",                  "\"name\"属性を空にすることはできません"},
                {"value_null",                  "\"value\"属性を空にすることはできません"},

                {"execute_null_empty",          "実行属性の値をnullまたは空にすることはできません"},
                {"wrong_execute",               "実行は、\"template\"、\"fragment\"または\"always\"のいずれかである必要があります"},
                {"response",                    "レスポンス:"},
                {"failed",                      "無効化に失敗しました。"},

                {"negative_value",              "値は負にできません"},
                {"page_null_empty",             "\"page\"属性の値として、nullまたは空値は使用できません"},
                {"alt_null_empty",              "\"alt\"属性の値として、nullまたは空値は使用できません"},
                {"alt_empty",                   "\"alt\"属性の値として、空値は使用できません"},
                {"uri_null_empty",              "\"uri\"属性の値として、nullまたは空値は使用できません"},
                {"removalttl_null_empty",       "\"maxRemovalDelay\"属性の値として、nullまたは空値は使用できません"},
                {"expiration_null_empty",       "\"expiration\"属性の値として、nullまたは空値は使用できません"},
                {"name_null_empty",             "\"name\"属性の値として、nullまたは空値は使用できません"},
                {"value_null_empty",            "\"value\"属性の値として、nullまたは空値は使用できません"},
                {"value_null",                  "\"value\"属性の値として、nullは使用できません"},
                {"config_empty",                "\"config\"属性の値として、空値は使用できません"},
                {"url_empty",                   "\"url\"属性の値として、空値は使用できません"},
                {"user_empty",                  "\"user\"属性の値として、空値は使用できません"},
                {"password_empty",              "\"password\"属性の値として、空値は使用できません"},
                {"prefix_null_empty",           "\"prefix\"属性の値として、nullまたは空値は使用できません"},

                {"out_invalidation",            "systeminfoタグはinvalidateタグ内でのみ使用可能です"},
                {"out_object",                  "thisタグはobjectタグ内でのみ使用可能です"},
                {"require_all",                 "Web Cache invalidation URLおよびユーザー名、パスワードが指定された構成で必要です: "},
                {"no_specify",                  "指定された構成でWeb Cacheが定義されていません: "},
                {"specify_conflict",            "Web Cache invalidation URLおよびユーザー名、パスワードのプロパティは完全定義されていません。デフォルト構成を使用するために、invalidationタグからのすべての指定を削除してください。"},
                {"no_default",                  "デフォルトの構成はinvalidation情報が不足しています"},
                {"required_all_config",         "Web Cache invalidation URLおよびユーザー名、パスワードはデフォルト構成で必要です。"},
                {"out_invalidate",              "Objectタグはinvalidateタグ内で定義されなければなりません"},
                {"invalid_prefix",              "\"prefix\"属性の値はyesまたはnoである必要があります"},
                {"succeed",                     "失効化は成功しました。"},
        };
}
