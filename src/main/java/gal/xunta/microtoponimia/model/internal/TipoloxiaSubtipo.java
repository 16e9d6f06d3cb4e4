package gal.xunta.microtoponimia.model.internal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Second level of the typology tree ("tipoloxia_subtipo" list). tipoloxia is the id of the parent
 * Tipoloxia.
 */
public class TipoloxiaSubtipo {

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
  @SerializedName("tipoloxia")
  private Integer tipoloxia;

  public Integer getId() {
    return id;
  }

  public String getNome() {
    return nome;
  }

  public String getLabel() {
    return label;
  }

  public Integer getTipoloxia() {
    return tipoloxia;
  }
}
