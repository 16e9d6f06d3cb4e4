package gal.xunta.microtoponimia.model.internal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the "provincia" list of StaticData, read from the prepopulate asset.
 */
public class Provincia {

  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("nome")
  private String nome;

  public Integer getId() {
    return id;
  }

  public String getNome() {
    return nome;
  }
}
