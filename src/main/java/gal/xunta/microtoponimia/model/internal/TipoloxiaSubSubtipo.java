package gal.xunta.microtoponimia.model.internal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Third level of the typology tree ("tipoloxia_sub_subtipo" list). tipoloxiaSubtipo is the id of
 * the parent TipoloxiaSubtipo.
 */
public class TipoloxiaSubSubtipo {

  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("nome")
  private String nome;
  @Expose
  @SerializedName("label")
  private String label;
  @Expose
  @SerializedName("tipoloxia_subtipo")
  private Integer tipoloxiaSubtipo;

  public Integer getId() {
    return id;
  }

  public String getNome() {
    return nome;
  }

  public String getLabel() {
    return label;
  }

  public Integer getTipoloxiaSubtipo() {
    return tipoloxiaSubtipo;
  }
}
