package gal.xunta.microtoponimia.model.internal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top level of the typology tree ("tipoloxia" list of the category assets). nome is the name the
 * lists are sorted and searched by; label is the text shown to the user.
 */
public class Tipoloxia {

  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("nome")
  private String nome;
  @Expose
  @SerializedName("label")
  private String label;

  public Integer getId() {
    return id;
  }

  public String getNome() {
    return nome;
  }

  public String getLabel() {
    return label;
  }
}
