/*
 * Holds a three-level classification loaded by Gson: tipoloxia entries, subtipos that point to a
 * tipoloxia id, and sub-subtipos that point to a subtipo id. The getters filter a level by its
 * parent id. The findIndex methods then give an element's position inside that filtered list (or
 * inside the full tipoloxia list), and the find…Id methods map a name or label to an id. Every
 * miss returns -1. All three lists start as null, so a lookup before they are set throws a
 * NullPointerException.
 */
package gal.xunta.microtoponimia.model.internal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;

import java.util.ArrayList;
import java.util.List;

public class TipoloxiaMaster {

  @Expose
  @SerializedName("tipoloxia")
  private List<Tipoloxia> tipoloxia = null;
  @Expose
  @SerializedName("tipoloxia_sub_subtipo")
  private List<TipoloxiaSubSubtipo> tipoloxiaSubSubtipo = null;
  @Expose
  @SerializedName("tipoloxia_subtipo")
  private List<TipoloxiaSubtipo> tipoloxiaSubtipo = null;

  /**
   * Returns the position of sub-subtipo id among the children of idSubtipo, not its place in the
   * full list. Note that the parent id comes first here, while findIndexSubTipoloxiabyId takes it
   * in its id argument.
   */
  public int findIndexSubSubTipoloxiabyId(Integer idSubtipo, Integer id){
    int cont = 0;
    // The filtered child list is rebuilt on every call, so each lookup scans the whole sub-subtipo
    // list once and then the filtered result.
    for(TipoloxiaSubSubtipo subsultipos : getSubSubtipoBySubTipoloxia(idSubtipo)) {
      if (subsultipos.getId().equals(id))
        return cont;
      cont++;
    }
    return -1;
  }

  /**
   * Example: if the subtipos whose parent is tipoloxia 3 appear in the order ids 7 and 9, then
   * findIndexSubTipoloxiabyId(3, 9) returns 1, and any id outside that group returns -1.
   */
  public int findIndexSubTipoloxiabyId(Integer id, Integer idSubtipo){
    int cont= 0;
    for (TipoloxiaSubtipo subtipos : getSubtipoByTipoloxia(id)){
      if (subtipos.getId().equals(idSubtipo))
        return cont;
      cont++;
    }
    return -1;
  }

  /**
   * Position in the full, unfiltered tipoloxia list, found by an Integer value comparison through
   * equals.
   */
  public int findIndexTipoloxiabyId(Integer nameId){
    int cont = 0;
    for (Tipoloxia t : tipoloxia){
      if (t.getId().equals(nameId))
        return cont;
      cont++;
    }
    return -1;
  }

  public Integer findSubSUbTipoloxiaId(String name) {
    for (TipoloxiaSubSubtipo ts: tipoloxiaSubSubtipo) {
      if (ts.getNome().equals(name))
        return ts.getId();
    }
    return -1;
  }

  public Integer findSubTipoloxiaId(String name) {
    for (TipoloxiaSubtipo ts: tipoloxiaSubtipo) {
      if (ts.getNome().equals(name))
        return ts.getId();
    }
    return -1;
  }

  /**
   * Matches on the label, not the nome, so it finds a different id than findTipoloxiaId when the
   * two strings differ.
   */
  public Integer findTipoloxiaClave(String name) {
    for (Tipoloxia t: tipoloxia) {
      if (t.getLabel().equals(name))
        return t.getId();
    }
    return -1;
  }


  /**
   * Exact, case-sensitive match on nome. The first tipoloxia whose nome is equal wins.
   */
  public Integer findTipoloxiaId(String name) {
    for (Tipoloxia t: tipoloxia) {
      if (t.getNome().equals(name))
        return t.getId();
    }
    return -1;
  }

  public List<TipoloxiaSubSubtipo> getSubSubtipoBySubTipoloxia(Integer idSubtipo){
    List<TipoloxiaSubSubtipo> ret = new ArrayList<TipoloxiaSubSubtipo>();
    for(TipoloxiaSubSubtipo tss: tipoloxiaSubSubtipo) {
      // equals is called on the element's parent id, so an element with a null parent id throws a
      // NullPointerException. Matching elements keep their original list order.
      if (tss.getTipoloxiaSubtipo().equals(idSubtipo)) {
        ret.add(tss);
      }
    }
    return ret;
  }

  public List<TipoloxiaSubtipo> getSubtipoByTipoloxia(Integer id){
    List<TipoloxiaSubtipo> ret = new ArrayList<TipoloxiaSubtipo>();
    for(TipoloxiaSubtipo spt: tipoloxiaSubtipo) {
      // Same filtering one level up: keeps the subtipos whose tipoloxia id equals id, in list
      // order.
      if (spt.getTipoloxia().equals(id)){
        ret.add(spt);
      }
    }
    return ret;
  }

  public List<Tipoloxia> getTipoloxia() {
    return tipoloxia;
  }

  public void setTipoloxia(List<Tipoloxia> tipoloxia) {
    this.tipoloxia = tipoloxia;
  }

  /**
   * Builds a response that carries the given name and its id. When the name matches no nome, the
   * id is -1 while the name is kept as given.
   */
  public TipoloxiaResponse getTipoloxiaResponse(String tipoloxia){
    TipoloxiaResponse tr = new TipoloxiaResponse();
    tr.setNome(tipoloxia);
    tr.setId(findTipoloxiaId(tipoloxia));
    return tr;
  }

  public List<TipoloxiaSubSubtipo> getTipoloxiaSubSubtipo() {
    return tipoloxiaSubSubtipo;
  }

  public void setTipoloxiaSubSubtipo(List<TipoloxiaSubSubtipo> tipoloxiaSubSubtipo) {
    this.tipoloxiaSubSubtipo = tipoloxiaSubSubtipo;
  }

  public List<TipoloxiaSubtipo> getTipoloxiaSubtipo() {
    return tipoloxiaSubtipo;
  }

  public void setTipoloxiaSubtipo(List<TipoloxiaSubtipo> tipoloxiaSubtipo) {
    this.tipoloxiaSubtipo = tipoloxiaSubtipo;
  }

}
