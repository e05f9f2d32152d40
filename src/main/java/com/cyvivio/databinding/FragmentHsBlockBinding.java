/*
 * Binds the fragment_hs_block layout, whose root is a SwipeRefreshLayout, to three RecyclerViews,
 * six TextViews and five plain dividers found beneath it. inflate builds the tree and passes it to
 * bind, which looks up fourteen children by id and reuses the root itself for srlHsBlock. It then
 * either constructs the binding or throws, naming the first missing id. srlHsBlock and getRoot
 * return the same object.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentHsBlockBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The five divider fields are typed as plain View, so any view class under those ids satisfies
   * the lookup; only absence fails.
   */
  @NonNull
  public final View areaTitleDivider;

  @NonNull
  public final View blConceptDivider;

  @NonNull
  public final View blIndustryDivider;

  @NonNull
  public final View conceptTitleDivider;

  @NonNull
  public final View industryTitleDivider;

  @NonNull
  public final RecyclerView rvHsArea;

  @NonNull
  public final RecyclerView rvHsConcept;

  @NonNull
  public final RecyclerView rvHsIndustry;

  /**
   * Always the same object as rootView, since bind assigns it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final SwipeRefreshLayout srlHsBlock;

  @NonNull
  public final TextView tvHsAreaMore;

  @NonNull
  public final TextView tvHsAreaTitle;

  @NonNull
  public final TextView tvHsConceptMore;

  @NonNull
  public final TextView tvHsConceptTitle;

  @NonNull
  public final TextView tvHsIndustryMore;

  @NonNull
  public final TextView tvHsIndustryTitle;

  /**
   * Private, so only bind creates instances, after every looked-up view has passed its null check.
   */
  private FragmentHsBlockBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull View areaTitleDivider, @NonNull View blConceptDivider,
      @NonNull View blIndustryDivider, @NonNull View conceptTitleDivider,
      @NonNull View industryTitleDivider, @NonNull RecyclerView rvHsArea,
      @NonNull RecyclerView rvHsConcept, @NonNull RecyclerView rvHsIndustry,
      @NonNull SwipeRefreshLayout srlHsBlock, @NonNull TextView tvHsAreaMore,
      @NonNull TextView tvHsAreaTitle, @NonNull TextView tvHsConceptMore,
      @NonNull TextView tvHsConceptTitle, @NonNull TextView tvHsIndustryMore,
      @NonNull TextView tvHsIndustryTitle) {
    this.rootView = rootView;
    this.areaTitleDivider = areaTitleDivider;
    this.blConceptDivider = blConceptDivider;
    this.blIndustryDivider = blIndustryDivider;
    this.conceptTitleDivider = conceptTitleDivider;
    this.industryTitleDivider = industryTitleDivider;
    this.rvHsArea = rvHsArea;
    this.rvHsConcept = rvHsConcept;
    this.rvHsIndustry = rvHsIndustry;
    this.srlHsBlock = srlHsBlock;
    this.tvHsAreaMore = tvHsAreaMore;
    this.tvHsAreaTitle = tvHsAreaTitle;
    this.tvHsConceptMore = tvHsConceptMore;
    this.tvHsConceptTitle = tvHsConceptTitle;
    this.tvHsIndustryMore = tvHsIndustryMore;
    this.tvHsIndustryTitle = tvHsIndustryTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHsBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHsBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; attachment happens below and, when
    // attachToParent is true, needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hs_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHsBlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so a break leaves id naming the view that was not found; for
    // instance, if rv_hs_concept were absent, the six earlier lookups succeed and the exception
    // names rv_hs_concept.
    missingId: {
      id = R.id.area_title_divider;
      View areaTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (areaTitleDivider == null) {
        break missingId;
      }

      id = R.id.bl_concept_divider;
      View blConceptDivider = ViewBindings.findChildViewById(rootView, id);
      if (blConceptDivider == null) {
        break missingId;
      }

      id = R.id.bl_industry_divider;
      View blIndustryDivider = ViewBindings.findChildViewById(rootView, id);
      if (blIndustryDivider == null) {
        break missingId;
      }

      id = R.id.concept_title_divider;
      View conceptTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (conceptTitleDivider == null) {
        break missingId;
      }

      id = R.id.industry_title_divider;
      View industryTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (industryTitleDivider == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.rv_hs_area;
      RecyclerView rvHsArea = ViewBindings.findChildViewById(rootView, id);
      if (rvHsArea == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.rv_hs_concept;
      RecyclerView rvHsConcept = ViewBindings.findChildViewById(rootView, id);
      if (rvHsConcept == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.rv_hs_industry;
      RecyclerView rvHsIndustry = ViewBindings.findChildViewById(rootView, id);
      if (rvHsIndustry == null) {
        break missingId;
      }

      // The SwipeRefreshLayout is the root itself, so it needs no lookup and cannot trigger the
      // missing-id path; the cast throws ClassCastException if the root is another type.
      SwipeRefreshLayout srlHsBlock = (SwipeRefreshLayout) rootView;

      // The text views are looked up as more then title for area, then concept, then industry,
      // each as its own required view.
      id = dz.astock.huiyangzhg.R.id.tv_hs_area_more;
      TextView tvHsAreaMore = ViewBindings.findChildViewById(rootView, id);
      if (tvHsAreaMore == null) {
        break missingId;
      }

      id = R.id.tv_hs_area_title;
      TextView tvHsAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHsAreaTitle == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_hs_concept_more;
      TextView tvHsConceptMore = ViewBindings.findChildViewById(rootView, id);
      if (tvHsConceptMore == null) {
        break missingId;
      }

      id = R.id.tv_hs_concept_title;
      TextView tvHsConceptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHsConceptTitle == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_hs_industry_more;
      TextView tvHsIndustryMore = ViewBindings.findChildViewById(rootView, id);
      if (tvHsIndustryMore == null) {
        break missingId;
      }

      id = R.id.tv_hs_industry_title;
      TextView tvHsIndustryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHsIndustryTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; rootView is cast again here and passed
      // alongside srlHsBlock, which is the same object.
      return new FragmentHsBlockBinding((SwipeRefreshLayout) rootView, areaTitleDivider,
          blConceptDivider, blIndustryDivider, conceptTitleDivider, industryTitleDivider, rvHsArea,
          rvHsConcept, rvHsIndustry, srlHsBlock, tvHsAreaMore, tvHsAreaTitle, tvHsConceptMore,
          tvHsConceptTitle, tvHsIndustryMore, tvHsIndustryTitle);
    }
    // Runs only after a break and reports the first failing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
