/*
 * Holds three Gson-mapped lists (concello, parroquia, provincia) and looks entries up in them. The
 * find methods return id-to-name maps of every partial match, in list order. The get…Id methods
 * return the id of the first exact name match, or -1 when none matches. All lists start as null,
 * so any lookup before Gson or a setter fills the list it reads throws a NullPointerException.
 */
package gal.xunta.microtoponimia.model.internal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gal.xunta.microtoponimia.util.Util;

import java.util.LinkedHashMap;
import java.util.List;

public class StaticData {

  @Expose
  @SerializedName("concello")
  private List<Concello> concello = null;
  @Expose
  @SerializedName("parroquia")
  private List<Parroquia> parroquia = null;
  @Expose
  @SerializedName("provincia")
  private List<Provincia> provincia = null;

  public List<Concello> getConcello() {
    return concello;
  }

  public void setConcello(List<Concello> concello) {
    this.concello = concello;
  }


  // Case- and accent-insensitive substring search over the concello names.
  public LinkedHashMap<Integer,String> findConcelloData(String name){
    LinkedHashMap<Integer,String> concellos = new LinkedHashMap<>();
    // The query goes through the same lower-casing and flattenToAscii as each name below, so the
    // two sides compare in one form. A null name throws a NullPointerException here. An empty
    // query matches every concello, because contains("") is always true.
    name = Util.flattenToAscii(name.toLowerCase());
    for(int i = 0 ; i < this.concello.size() ; i++){
      if (Util.flattenToAscii(this.concello.get(i).getNome().toLowerCase()).contains(name)){
        // LinkedHashMap keeps the list order. If two entries share an id, the later name replaces
        // the earlier one but keeps the first entry's position.
        concellos.put(this.concello.get(i).getId(), this.concello.get(i).getNome());
      }
    }
    return concellos;
  }

  // Case- and accent-insensitive substring search over the parroquia names.
  public LinkedHashMap<Integer,String> findParroquiaData(String name) {
    LinkedHashMap<Integer, String> parroquias = new LinkedHashMap<>();
    // Same normalisation as findConcelloData. Example: a query that is equal in flattened form to
    // part of a parroquia name adds that parroquia's id and original, unflattened name.
    name = Util.flattenToAscii(name.toLowerCase());
    for (int i = 0; i < this.parroquia.size(); i++) {
      if (Util.flattenToAscii(this.parroquia.get(i).getNome().toLowerCase()).contains(name)){
        parroquias.put(this.parroquia.get(i).getId(), this.parroquia.get(i).getNome());
      }
    }
    return parroquias;
  }

  /**
   * Unlike the find methods, this match is exact and case-sensitive through equals. Only the first
   * concello with that name is considered, and a miss returns -1 rather than null.
   */
  public Integer getConcelloId(String nomec){
    for (Concello c : concello){
      if (c.getNome().equals(nomec)){
        return c.getId();
      }
    }
    return -1;
  }

  public List<Parroquia> getParroquia() {
    return parroquia;
  }

  public void setParroquia(List<Parroquia> parroquia) {
    this.parroquia = parroquia;
  }

  /**
   * Same exact, first-match lookup as getConcelloId, over the parroquia list.
   */
  public Integer getParroquiaId(String nomep){
    for (Parroquia p : parroquia){
      if (p.getNome().equals(nomep)){
        return p.getId();
      }
    }
    return -1;
  }

  public List<Provincia> getProvincia() {
    return provincia;
  }

  public void setProvincia(List<Provincia> provincia) {
    this.provincia = provincia;
  }

  /**
   * Same exact, first-match lookup, over the provincia list. Returns -1 when no name is equal.
   */
  public Integer getProvinciaId(String nomepr){
    for (Provincia p : provincia){
      if (p.getNome().equals(nomepr)){
        return p.getId();
      }
    }
    return -1;
  }
}
