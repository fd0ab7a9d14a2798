/*
 * Supplies German texts for the file-access error messages as a standard Java list resource
 * bundle: each row pairs an error key with its message. The resource bundle lookup picks this
 * class for German locales by its _de suffix, and a key missing here falls back to the parent
 * bundle of the same base name. Some messages carry numbered placeholders such as {0} and {1},
 * which the caller fills with values like a path, a size or a column name. Most texts start with a
 * space and end with a newline, so a new entry should follow that layout to match the rest. A few
 * keys, such as TABLE_NOT_FOUND, NULL_OR_EMPTY_TABLE and INVALID_TABLE, map to the same text.
 */
package oracle.jsp.webutil.fileaccess;

import java.util.ListResourceBundle;

/**
 * PUBLIC - German strings.
 */
public class LocalStrings_de extends ListResourceBundle 
{

/**
 * German strings
 */

    static final Object[][] contents = 
    {
      { "NULL_REQUEST_ERROR", " Die Anforderung darf nicht Null sein\n"},
      { "NULL_SAVE_DIR", " Hochlade-Verzeichnis darf nicht Null sein\n"},
      { "NULL_MAX_SIZE", " Maximale Puffergr\u00f6\u00dfe darf nicht 0 sein.\n"},
      { "NOT_A_DIRECTORY", " {0} ist kein Verzeichnis \n"},          
      { "DIR_NOT_WRITABLE", " {0} ist kein nicht schreibgesch\u00fctztes Verzeichnis \n"},              
      {"UNSPECIFIED_SEPARATION_BOUNDRY"," Trennungs-Grenzwert wurde nicht angegeben \n"},                  
      {"FORM_UNEXPECTED_END"," Fehlerhafte Formdaten: Vorzeitiges Ende \n"},   
      {"FORM_NO_LEADING_BOUNDRY"," Fehlerhafte Formdaten: Kein f\u00fchrender Grenzwert \n"},   
      {"BAD_LINE_AFTER_TYPE"," Fehlerhafte Zeile nach Content Type: {0} \n"},        
      {"CORRUPT_DISPOSITION"," Content-Disposition fehlerhaft: {0} \n"},
      {"INVALID_DISPOSITION"," Ung\u00fcltige Content-Disposition: {0} \n"},
      {"CORRUPT_TYPE"," Content Type fehlerhaft: {0} \n"},              
      {"BAD_LINE_AFTER_DISPOSITION"," Fehlerhafte Zeile nach Disposition: {0} \n"},  
      {"NOT_MULTIPART_FORM"," Beim abgeschickten Content Type handelt es nicht um mehrteilige oder Formdaten \n"},                     
      {"LENGTH_TOO_BIG"," Abgeschickte Inhaltsl\u00e4nge von {0} \u00fcberschreitet die Grenze von {1} \n"},
      {"ERROR_WRITING_FILE"," Schreiben von Datei {0} nicht m\u00f6glich. \u00dcberpr\u00fcfen Sie die Berechtigung und den Speicherplatz \n"},
      {"ERROR_READING_FILE"," Fehler beim Verarbeiten von Datei {0} \n"},
      {"CANNOT_CONNECT"," Anmelden bei {0} als {1} nicht m\u00f6glich \n"},
      {"CONNECTION_CLOSED"," Die angegebene Verbindung ist getrennt \n"},
      {"CANNOT_RECONNECT","Die Anmeldung kann nicht erneut ausgef\u00fchrt werden \n"},
      {"CANNOT_CLOSE_CONNECTION"," Fehler beim Trennen der Verbindung \n"},
      {"ERROR_GETTING_FILENAMES"," Fehler beim Abrufen von Dateinamen von der Datenbank \n"},
      {"TABLE_NAME_NULL"," Tabellenname ist Null oder leer \n"},
      {"TABLE_NOT_FOUND"," Tabelle {0} nicht gefunden.\n"},
      {"PREFIXCOL_NAME_NULL"," Spalte f\u00fcr Pr\u00e4fixname ist Null oder leer \n"},
      {"FILENAMECOLL_NAME_NULL"," Spalte f\u00fcr Dateiname ist Null oder leer \n"},
      {"DATANAMECOLL_NAME_NULL"," Spalte f\u00fcr Datenname ist Null oder leer \n"},
      {"NULL_OR_EMPTY_TABLE", " Tabelle {0} nicht gefunden.\n"},
      {"INVALID_DIR"," Verzeichnis {0} nicht gefunden.\n"},       
      {"INVALID_TABLE", " Tabelle {0} nicht gefunden.\n"},       
      {"ERROR_WRITING_LOB"," Schreiben von Large Object {0} nicht m\u00f6glich: {1}: {2}\n"},
      {"FILE_EXISTS"," {0} ist bereits vorhanden \n"}, 
      {"ERROR_DELETING_EMPTY_FILES"," Unbekannter Fehler beim L\u00f6schen von leeren Dateien.\n"}, 
      {"INVALID_DESTINATION"," {0} ist ein ung\u00fcltiger Wert f\u00fcr destination.\n"}, 
      {"INVALID_DESTINATION_TYPE"," {0} ist ein ung\u00fcltiger Wert f\u00fcr destinationType. Es muss filesystem oder database sein.\n"}, 
      {"INVALID_DESTINATION_TYPE_BOOL"," {0} ist ein ung\u00fcltiger Wert f\u00fcr destinationType. Es muss 0 f\u00fcr filesystem oder 1 f\u00fcr database sein.\n"}, 
      {"INVALID_SOURCE"," {0} ist ein ung\u00fcltiger Wert f\u00fcr source.\n"}, 
      {"INVALID_SOURCE_TYPE"," {0} ist ein ung\u00fcltiger Wert f\u00fcr sourceType. Es muss filesystem oder database sein.\n"}, 
      {"INVALID_SOURCE_TYPE_BOOL"," {0} ist ein ung\u00fcltiger Wert f\u00fcr sourceType. Es muss 0 f\u00fcr filesystem oder 1 f\u00fcr database sein.\n"}, 
      {"INVALID_FILE_TYPE"," {0} ist ein ung\u00fcltiger Wert f\u00fcr fileType. Es muss character oder binary sein.\n"}, 
      {"INVALID_FILE_TYPE_INT"," {0} ist ein ung\u00fcltiger Wert f\u00fcr fileType. Es muss 0 f\u00fcr character oder 1 f\u00fcr binary sein.\n"}, 
      {"INVALID_FILENAME"," Ung\u00fcltiger Wert f\u00fcr filename.\n"}, 
      {"INVALID_OVERWRITE"," {0} ist ein ung\u00fcltiger Wert f\u00fcr overwrite. Es muss TRUE oder FALSE sein.\n"}, 
      {"INVALID_RECURSE"," {0} ist ein ung\u00fcltiger Wert f\u00fcr recurse. Es muss TRUE oder FALSE sein.\n"},         
      {"ERROR_LOB_LOCATOR"," Fehler beim Abrufen von lob. {0} muss ein blob oder eine clob-Spalte enthalten.  \n"},
      {"ERROR_OPENING_PROP_FILE"," \u00d6ffnen von Eigenschaftendatei nicht m\u00f6glich. Erstellen Sie fileaccess.properties im WEB-INF-Verzeichnis. Informationen zum Format finden Sie im Demobeispiel.  \n"},
      {"NO_BASE_DIR","Abrufen von Hauptverzeichnis aus der Eigenschaftendatei nicht m\u00f6glich. \n"},
      {"UNKNOWN_ERROR"," Unbekannter Fehler in {0}: {1} \n"}
    };    


   /**
    * Hands the key/value table to the bundle machinery, which answers getString and getObject
    * lookups from it. Each inner array must hold exactly a String key followed by its value, and
    * keys must match those used by the message formatter, including spellings such as BOUNDRY and
    * FILENAMECOLL as they stand.
    */
   public Object[][] getContents() 
   { 
       // Returns the shared static array itself, not a copy, so any caller that edits it changes
       // the table for every later use of this class.
       return contents;
   }
   
}
