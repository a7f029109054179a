/*
 * Supplies the German user-interface texts. ResourceBundle.getBundle picks this class for a German
 * locale because of its "_de" suffix and chains Language as its parent, so any key missing here
 * falls back to the English text. The keys mirror those of Language, while the values and mnemonic
 * letters are German. As in the base bundle, keys ending in " key" carry Integer KeyEvent codes
 * and all other keys carry strings.
 */
package com.lanrerel.callcenter;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
 * Language resources for German in the JCallCenter.
 */
public class Language_de extends ListResourceBundle {
  /**
   * Required by the reflective instantiation in ResourceBundle.getBundle, which needs a public
   * no-argument constructor.
   */
  public Language_de() {	}
  @Override
  protected Object[][] getContents() {
    // Returns the array, which ListResourceBundle turns into its lookup map on the first lookup.
    return contents;
  }
  /**
   * Mnemonics are chosen per language to fit the German labels rather than copied: "button_cancel
   * key" is VK_A for "Abbrechen" where English uses VK_C, and "menu_file key" is VK_D for "Datei".
   * Entries like "button_followUpDate" and "menu_enter_employee" have no mnemonic here, as in the
   * English table, so getObject for such a " key" entry ends in a MissingResourceException from
   * both bundles.
   */
  private Object[][] contents = {{"<none>", "<kein>"}, {"add_rule", "Regel hinzufügen"},
    {"already_called", "schon angerufen"}, {"answer_display", "Anzeige"}, {"answer_exclusive",
    "exklusiv"}, {"answer_multiple", "mehrfache"}, {"answer_possible", "mögliche Antworten"},
    {"answer_property", "Merkmal"}, {"answers", "Antworten"}, {"are_you_sure?", "Sind sie sicher?"},
    {"button_add key", new Integer(KeyEvent.VK_F)}, {"button_add", "hinzufügen"}, 
    {"button_cancel key", new Integer(KeyEvent.VK_A)}, {"button_cancel", "Abbrechen"}, 
    {"button_delete key", new Integer(KeyEvent.VK_L)}, {"button_delete", "löschen"}, 
    {"button_down key", new Integer(KeyEvent.VK_R)}, {"button_down", "runter"}, 
    {"button_followUpDate", "Neutermin setzen"},
    {"button_ok key", new Integer(KeyEvent.VK_O)}, {"button_ok", "OK"}, 
    {"button_up key", new Integer(KeyEvent.VK_U)}, {"button_up", "rauf"}, {"call_profile",
    "Anruf Profil"}, {"cannot_do", "Operation nicht durchführbar"}, 
    {"cannot_proceed", "Weitermachen nicht möglich"}, 
    {"comments", "Kommentar"}, {"confirmation", "Bestätigung"}, {"criteria", "Kriterium"}, 
    {"current_db", "aktuelle Datenbank"}, {"current_script", "aktuelles Skript"}, 
    {"dialog_addQuestion title", "Frage hinzufügen"}, {"dialog_addQuestion", 
    "Merkmal eingeben"}, {"dialog_addSegment title", "Gesprächsphase hinzufügen"},
    {"dialog_addSegment", "Phasentitel eingeben"}, 
    {"end_call", "Anruf beenden"}, {"export ODBC", "Export ODBC"}, {"export text", 
    "Export Text"}, {"followUpDate", "Nachfolgetermin"}, {"followup_question", 
    "Folge-Frage"}, {"followup_segment", "Folge-Phase"}, {"import ODBC", "Import ODBC"}, 
    {"import text", "Import Text"}, {"inputfile_error", 
    "Ein kritischer Fehler mit den vorhandenen Dateien ist aufgetreten"}, 
    {"load_script", "Lade Script"}, {"menu_edit key", new Integer(KeyEvent.VK_B)}, 
    {"menu_edit", "Bearbeiten"}, {"menu_enter_employee", "Benutzer eingeben"}, 
    {"menu_file key", new Integer(KeyEvent.VK_D)}, {"menu_file", "Datei"}, 
    {"menu_file_close key", new Integer(KeyEvent.VK_S)}, {"menu_file_close", "Schliessen"}, 
    {"menu_file_exit key", new Integer(KeyEvent.VK_B)}, {"menu_file_exit", "Beenden"}, 
    {"menu_file_load key", new Integer(KeyEvent.VK_L)}, {"menu_file_load", "Laden"}, 
    {"menu_file_new key", new Integer(KeyEvent.VK_N)}, {"menu_file_new", "Neu"}, 
    {"menu_file_save key", new Integer(KeyEvent.VK_S)}, {"menu_file_save", "Speichern"}, 
    {"menu_help key", new Integer(KeyEvent.VK_H)}, {"menu_help", "Hilfe"}, 
    {"menu_window key", new Integer(KeyEvent.VK_F)}, {"menu_window", "Fenster"}, 
    {"name", "Name"}, {"new_question", "neue Frage"}, {"no_question_available", 
    "keine Fragen verfügbar"}, {"phoneNumber", "Telefonnummer"}, {"prospect", "Kunde"}, 
    {"prospect_info", "Kunden Information"}, {"question", "Frage"}, {"question_exists", 
    "Frage existiert bereits"}, {"question_in_use", "Frage ist in Benutzung"}, 
    {"questions", "Fragen"}, {"rule", "Regel"}, {"rules", "Aktions-Regeln"}, 
    {"scriptSegments", "Gesprächsphase"}, {"script_guide", "Gesprächsleitfaden"}, 
    {"segment_exists", "Phase existiert bereits"}, {"segment_text", "Text für Gesprächsphase"}, 
    {"select_data_config", "Datenkonfiguration wählen"}, {"single_selection_only", 
    "nur bei einfacher Selektion"}, {"start_call", "Anfruf beginnen"}, 
    {"sure to discard changes?", "Wollen Sie die Änderungen verwerfen?"},
    {"to_be_called", "zum Anrufen"}};
}
