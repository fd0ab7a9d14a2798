/*
 * Supplies Japanese message texts for file-access errors as a ListResourceBundle. The standard
 * ResourceBundle lookup picks it by the _ja suffix when the LocalStrings bundle in this package is
 * requested for a Japanese locale. Keys missing here are then looked up in the parent bundle
 * chain.
 */
package oracle.jsp.webutil.fileaccess;

import java.util.ListResourceBundle;

public class LocalStrings_ja extends ListResourceBundle
{
  /**
   * Each row pairs a key with its message, and keys must not repeat. Numbered placeholders are
   * filled from the caller's arguments in order. For example, LENGTH_TOO_BIG takes the sent
   * content length as {0} and the limit it exceeds as {1}. Every message ends with a newline.
   * TABLE_NOT_FOUND, NULL_OR_EMPTY_TABLE and INVALID_TABLE share identical text.
   */
  static final Object[][] contents =
  {
    { "NULL_REQUEST_ERROR", "リクエストはnullにできません\n" },
    { "NULL_SAVE_DIR", "アップロード・ディレクトリはnullにできません\n" },
    { "NULL_MAX_SIZE", "最大バッファサイズは0にできません\n" },

    { "NOT_A_DIRECTORY", "{0}はディレクトリではありません\n" },
    { "DIR_NOT_WRITABLE", "{0}は書込み可能なディレクトリではありません\n" },

    { "UNSPECIFIED_SEPARATION_BOUNDRY", "Separationの境界は指定されていませんでした\n" },
    { "FORM_UNEXPECTED_END", "フォーム・データの破損: 予期せぬ場所にデータの終わりがあります\n" },
    { "FORM_NO_LEADING_BOUNDRY", "フォーム・データの破損: リードされている境界はありません\n" },
    { "BAD_LINE_AFTER_TYPE", "コンテンツ・タイプ後の無効な行: {0}\n" },
    { "CORRUPT_DISPOSITION", "コンテンツ特性の破損: {0}\n" },
    { "INVALID_DISPOSITION", "無効なコンテンツ特性: {0}\n" },
    { "CORRUPT_TYPE", "コンテンツ・タイプの破損: {0}\n" },
    { "BAD_LINE_AFTER_DISPOSITION", "配列後の無効な行: {0}\n" },
    { "NOT_MULTIPART_FORM", "送信したコンテンツ・タイプはマルチパート/フォーム・データではありません\n" },
    { "LENGTH_TOO_BIG", "{1}の上限を越える{0}のコンテンツ長を転送\n" },

    { "ERROR_WRITING_FILE", "ファイル{0}に書き込むことができません。パーミッションおよびディスク容量をチェックしてください\n" },
    { "ERROR_READING_FILE", "ファイル{0}を処理中のエラー\n" },

    { "CANNOT_CONNECT", "{0}に{1}として接続できません\n" },
    { "CONNECTION_CLOSED", "提供された接続は閉じています\n" },
    { "CANNOT_RECONNECT", "接続を再確立できませんでした\n" },
    { "CANNOT_CLOSE_CONNECTION", "接続を閉じる際のエラー\n" },

    { "ERROR_GETTING_FILENAMES", "テータベースからファイル名取得中のエラー\n" },

    { "TABLE_NAME_NULL", "表名がNULLまたは空です\n" },
    { "TABLE_NOT_FOUND", "表{0}が見つかりませんでした\n" },
    { "PREFIXCOL_NAME_NULL", "接頭辞行名がNULLまたは空です\n" },
    { "FILENAMECOLL_NAME_NULL", "ファイル名行がNULLまたは空です\n" },
    { "DATANAMECOLL_NAME_NULL", "データ名行がNULLまたは空です\n" },
    { "NULL_OR_EMPTY_TABLE", "表{0}が見つかりませんでした\n" },

    { "INVALID_DIR", "ディレクトリ{0}が見つかりませんでした\n" },
    { "INVALID_TABLE", "表{0}が見つかりませんでした\n" },
    { "ERROR_WRITING_LOB", "ラージ・オブジェクトを書き込むことができません {0} : {1} : {2} \n" },

    { "FILE_EXISTS", "{0}はすでに存在します\n" },
    { "ERROR_DELETING_EMPTY_FILES", "空のファイルを削除中の不明なエラー \n" },
    { "INVALID_DESTINATION", "{0}は接続先として無効な値です \n" },
    { "INVALID_DESTINATION_TYPE", "{0}はdestinationTypeに対して無効な値です。filesystemまたはdatabaseである必要があります\n" },
    { "INVALID_DESTINATION_TYPE_BOOL", "{0}はdestinationTypeに対して無効な値です。ファイル・システムの場合は0、またはデータベースの場合は1である必要があります\n" },
    { "INVALID_SOURCE", "{0}はソースとして無効な値です\n" },
    { "INVALID_SOURCE_TYPE", "{0}はsourceTypeに対して無効な値です。filesystemまたはdatabaseである必要があります\n" },
    { "INVALID_SOURCE_TYPE_BOOL", "{0}はsourceTypeに対して無効な値です。ファイル・システムの場合は1、またはデータベースの場合は0である必要があります\n" },
    { "INVALID_FILE_TYPE", "{0}はfileTypeに対して無効な値です。characterまたはbinartyである必要があります\n" },
    { "INVALID_FILE_TYPE_INT", "{0}はfileTypeに対して無効な値です。文字データの場合は1、またはバイナリ・データの場合は0である必要があります\n" },
    { "INVALID_FILENAME", "filenameに対して無効な値\n" },
    { "INVALID_OVERWRITE", "{0}はoverwriteに対して無効な値です。trueまたはfalseである必要があります\n" },
    { "INVALID_RECURSE", "{0}はrecurseに対して無効な値です。trueまたはfalseである必要があります\n" },

    { "ERROR_LOB_LOCATOR", "LOB取得中のエラー。{0}はBLOBまたはCLOB列を含む必要があります\n" },

    { "ERROR_OPENING_PROP_FILE", "プロパティ・ファイルを開くことができません。WEB-INFディレクトリにfileaccess.propertiesを作成してください。形式はデモの例を確認してください。\n" },
    { "NO_BASE_DIR", "プロパティ・ファイルからベース・ディレクトリを取得することができません。\n" },

    { "UNKNOWN_ERROR", "{0}で不明なエラーが発生しました: {1}\n" }
  };

  /**
   * ListResourceBundle calls this on the first lookup and builds its key map from the returned
   * pairs. It returns the shared static array itself, not a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
